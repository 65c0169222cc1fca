/*
 * Helpers that add a component to a container with GridBagLayout constraints built from grid cell,
 * span, weights and fill.
 */
package fr.solraVik.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

class SwingUtil {
	public static final int SCROLL_BAR_WIDTH = 20;

	static void addComposant(final Container dans, final GridBagLayout gbl, final Component component, final int gx,
			final int gy, final int gw, final int gh) {
		// Weights and fill of zero keep the component at its preferred size inside its cell.
		addComposant(dans, gbl, component, gx, gy, gw, gh, 0, 0, 0);
	}

	static void addComposantFill(final Container dans, final GridBagLayout gbl, final Component component, final int gx,
			final int gy, final int gw, final int gh) {
		// A fill of 1 is GridBagConstraints.BOTH, so the component stretches to its cell.
		addComposant(dans, gbl, component, gx, gy, gw, gh, 0, 0, 1);
	}

	/**
	 * The gbl argument must be the layout installed on dans, or the recorded constraints have no
	 * effect.
	 */
	static void addComposant(final Container dans, final GridBagLayout gbl, final Component component, final int gx,
			final int gy, final int gw, final int gh, final int wx, final int wy, final int fill) {
		final GridBagConstraints gblc = new GridBagConstraints();
		gblc.gridx = gx;
		gblc.gridy = gy;
		gblc.gridwidth = gw;
		gblc.gridheight = gh;
		gblc.weightx = wx;
		gblc.weighty = wy;
		gblc.fill = fill;
		gbl.setConstraints(component, gblc);
		dans.add(component);
	}

}
