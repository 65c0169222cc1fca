/*
 * Internal frame for creating or editing a collision rule. The user fills an outgoing list and an
 * incoming list of meta-signals and sees them drawn as segments meeting at the center of a small
 * canvas. Both lists are registered as meta-signal clients of the machine wrapper for as long as
 * the frame lives, and dispose unregisters them. Any list change redraws the canvas through a
 * shared listener. OK validates the lists, then either asks the machine wrapper to add a new rule
 * or asks the existing rule wrapper to update itself, and closes the frame.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.base.Rational;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class Collision_Rule_Editor extends JInternalFrame {

	static final String FRAME_TITLE = "Rule";

	static final int CANVAS_SIZE = 100;

	/**
	 * Null while a rule that was never saved is being edited. The first successful save sets it to
	 * the wrapper the machine returns.
	 */
	private Collision_Rule_Wrapper rW;
	private final Signal_Machine_Wrapper mW;

	final JButton jbClose = new JButton("Cancel");

	final JButton jbSave = new JButton("OK");

	final Stable_Canvas sc = new Stable_Canvas(CANVAS_SIZE, CANVAS_SIZE);

	private Meta_Signal_List klIn;

	private Meta_Signal_List klOut;

	/**
	 * drawSignals does nothing while this is false, which covers the time buildFrame spends
	 * creating the lists and canvas.
	 */
	private boolean canBeDrawn;

	private GridBagLayout gridbag;

	/**
	 * edit an existing collision rule
	 * 
	 * @param collision_rule_wrapper
	 *            the wrapped rule to edit
	 */
	public Collision_Rule_Editor(final Collision_Rule_Wrapper collision_rule_wrapper) {
		super(FRAME_TITLE);
		this.rW = collision_rule_wrapper;
		this.mW = rW.mW;
		buildFrame();
		// The lists exist only after buildFrame, so the rule's signals are loaded here;
		// drawSignals then paints the loaded rule.
		klIn.add_meta_signal_wrapper(rW.getWIn());
		klOut.add_meta_signal_wrapper(rW.getWOut());
		drawSignals();
		setIcon();
		Desktop_Utilities.set_dispose_on_escape(this);
	}

	/**
	 * Places the rule's icon in grid cell (3,0) and uses it as frame icon. It needs rW, so the
	 * new-rule constructor can only do this after a save.
	 */
	private void setIcon() {
		SwingUtil.addComposantFill(getContentPane(), gridbag, rW.getIcon(), 3,
				0, 1, 1);
		setFrameIcon(rW.getIcon());
	}

	/**
	 * edit a new collision rule
	 * 
	 * @param mW
	 *            main wrapper
	 */
	public Collision_Rule_Editor(final Signal_Machine_Wrapper mW) {
		super(FRAME_TITLE);
		this.mW = mW;
		buildFrame();
		drawSignals();
		Desktop_Utilities.set_dispose_on_escape(this);
	}

	private void buildFrame() {
		canBeDrawn = false;
		// Outgoing list is ordered by increasing speed, incoming by decreasing speed.
		klOut = new Meta_Signal_List(Meta_Signal_List.Order_Type.SPEED_INCREASE);
		klIn = new Meta_Signal_List(Meta_Signal_List.Order_Type.SPEED_DECREASE);
		gridbag = new GridBagLayout();
		getContentPane().setLayout(gridbag);

		JScrollPane js = new JScrollPane(klOut);
		js.setPreferredSize(new Dimension(340, 100));
		SwingUtil.addComposantFill(getContentPane(), gridbag, js, 0, 0, 3, 1);
		js = new JScrollPane(klIn);
		js.setPreferredSize(new Dimension(340, 100));
		SwingUtil.addComposantFill(getContentPane(), gridbag, js, 0, 3, 3, 1);
		// Registration ties the list contents to meta-signal changes in the machine; dispose must
		// undo it.
		mW.add_Meta_Signal_client(klOut);
		mW.add_Meta_Signal_client(klIn);
		klIn.addListDataListener(this.new RuleEditorListListener());
		klOut.addListDataListener(this.new RuleEditorListListener());
		SwingUtil.addComposantFill(getContentPane(), gridbag,
				new Icon_Meta_Signal_Remove(), 0, 1, 1, 2);
		SwingUtil.addComposantFill(getContentPane(), gridbag,
				new Icon_Meta_Signal_Remove(), 2, 1, 1, 2);
		SwingUtil.addComposantFill(getContentPane(), gridbag, sc, 1, 1, 1, 2);
		final JButton jb_meta_signal_select = new JButton("Meta_Signal Selector");
		SwingUtil.addComposantFill(getContentPane(), gridbag, jb_meta_signal_select,
				3, 1, 1, 1);
		SwingUtil.addComposantFill(getContentPane(), gridbag, jbSave, 3, 2, 1, 1);
		SwingUtil.addComposantFill(getContentPane(), gridbag, jbClose, 3, 3, 1, 1);
		jb_meta_signal_select
		.addActionListener(e -> mW.get_meta_signal_selector().setVisible(
				true));
		// Exception_Save_Cancel is caught before its parent Exception_Save_Change, so a cancel
		// stays silent while other validation failures are shown to the user. Java rejects the
		// reverse catch order.
		jbSave.addActionListener((final ActionEvent e) -> {
			try {
				save();
			} catch (final Exception_Save_Cancel mSce) {
				// save cancelled, do nothing
			} catch (final Exception_Save_Change sce_change) {
				mW.showErrorMessage("Save aborded\n" + sce_change.getMessage(),
						"save aborded");
			}
		});
		jbClose.addActionListener(e -> close());
		// The frame's own close control also ends in dispose, like Cancel and Escape, so the lists
		// are unregistered on every way out.
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(final InternalFrameEvent e) {
				close();
			}
		});
		canBeDrawn = true;

		pack();

		setVisible(true);
	}

	private void close() {
		dispose();
	}

	@Override
	public void dispose() {
		mW.remove_Meta_Signal_client(klIn);
		mW.remove_Meta_Signal_client(klOut);
		klIn.dispose();
		klOut.dispose();
		if (rW != null) {
			rW.editDisposed();
		}
		super.dispose();
	}

	/**
	 * Draws each signal as a segment ending at the center (50,50). A speed above 1 or below -1
	 * puts the far end on a side edge at vertical offset 50/speed; other speeds put it on the top
	 * or bottom edge at horizontal offset -50*speed. Outgoing segments use the mirrored point. For
	 * example, incoming speed 2 gives dx -50, dy 25, a line from (0,75); incoming 1/2 gives a line
	 * from (25,100); outgoing 0 ends at (50,0).
	 */
	void drawSignals() {
		if (canBeDrawn) {
			sc.clear();
			final int scSH = CANVAS_SIZE / 2;
			Meta_Signal_Wrapper kW;
			Rational vites;
			int dx, dy;
			Enumeration<Meta_Signal_Icon> enumer = klIn.get_Elements();
			while (enumer.hasMoreElements()) {
				kW = enumer.nextElement().kW;
				vites = kW.get_speed();
				if (vites.compareTo(Rational.ONE) > 0) {
					dy = (int) vites.inverse().multiply(scSH).approx();
					dx = -scSH;
				} else if (vites.compareTo(Rational.MINUS_ONE) < 0) {
					// For speed -2 this is -(int)(-25) = 25 with dx 50, which puts the end on the
					// opposite edge from speed 2.
					dy = -(int) vites.inverse().multiply(scSH).approx();
					dx = scSH;
				} else {
					dy = scSH;
					dx = -(int) vites.multiply(scSH).approx();
				}
				sc.set_color(kW.get_absolute_color());
				sc.draw_line(scSH + dx, scSH + dy, scSH, scSH);
			}
			enumer = klOut.get_Elements();
			while (enumer.hasMoreElements()) {
				kW = enumer.nextElement().kW;
				vites = kW.get_speed();
				if (vites.compareTo(Rational.ONE) > 0) {
					dy = (int) vites.inverse().multiply(scSH).approx();
					dx = -scSH;
				} else if (vites.compareTo(Rational.MINUS_ONE) < 0) {
					dy = -(int) vites.inverse().multiply(scSH).approx();
					dx = scSH;
				} else {
					dy = scSH;
					dx = -(int) vites.multiply(scSH).approx();
				}
				sc.set_color(kW.get_absolute_color());
				sc.draw_line(scSH - dx, scSH - dy, scSH, scSH);
			}
		}
	}

	/**
	 * Requires at least two incoming signals and no two equal speeds on one side, and throws
	 * Exception_Save_Change otherwise. The frame closes only after the rule is stored. A refusal
	 * signalled by Exception_Meta_Signal_Already_Present is rethrown as Exception_Save_Change, so
	 * OK reports it to the user.
	 */
	void save() {
		try {
			final Meta_Signal_Wrapper[] newKey_t = klIn.get_meta_signal_wraper();
			if (newKey_t.length < 2) {
				throw new Exception_Save_Change("INVALID RULE -- must be at least 2 incomming signals.");
			}
			final Meta_Signal_Wrapper[] newVal_t = klOut.get_meta_signal_wraper();
			check_Meta_Signal_Not_In_Conflict(newKey_t);
			check_Meta_Signal_Not_In_Conflict(newVal_t);
			if (rW == null) {
				rW = mW.addRule(newKey_t, newVal_t);
				// addRule may return null; rW then stays null and no icon is placed.
				if (rW != null) {
					setIcon();
				}
			} else {
				rW.save(newKey_t, newVal_t);
			}
			close();
		} catch (final Exception_Meta_Signal_Already_Present kiape) {
			throw new Exception_Save_Change("Saving rule impossible.");
		}
	}

	/**
	 * Checks each pair once. For example, speeds 1, 0, 1 fail on the pair at indexes 0 and 2.
	 */
	private void check_Meta_Signal_Not_In_Conflict(final Meta_Signal_Wrapper[] tb) {
		for (int c = 0; c < tb.length; c++) {
			for (int d = c + 1; d < tb.length; d++) {
				if (tb[c].get_speed().equals(tb[d].get_speed())) {
					throw new Exception_Save_Change(
							"Meta signals in conflict");
				}
			}
		}
	}

	/**
	 * Any addition, removal or change in either list redraws the whole canvas.
	 */
	class RuleEditorListListener implements ListDataListener {

		@Override
		public void contentsChanged(final ListDataEvent e) {
			drawSignals();
		}

		@Override
		public void intervalAdded(final ListDataEvent e) {
			drawSignals();
		}

		@Override
		public void intervalRemoved(final ListDataEvent e) {
			drawSignals();
		}

	}

}
