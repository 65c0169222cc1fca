/*
 * Desktop helpers for internal frames: an Escape binding that disposes a frame, a color chooser
 * shown in an internal confirm dialog, and a file chooser shown in an internal dialog. The file
 * dialog adds checks for missing files when opening and for overwrites when saving. The instance
 * keeps one JColorChooser and the open/save state fields that the chooser's listener writes while
 * the dialog is up.
 */
package fr.solraVik.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The utilities with the desktop
 * 
 * 
 */
class Desktop_Utilities {

	private JColorChooser color_Chooser;

	private JInternalFrame color_Window = new JInternalFrame("Choose color");

	private Signal_Machine_Frame signal_Machine_Frame;

	private boolean open_save_dialogOK;

	private boolean open_save_dialogPersistMode;

	/**
	 * set the ESCAPE KEY for dispose the frame by listener
	 * 
	 * @param frame
	 */
	public static void set_dispose_on_escape(final JInternalFrame frame) {
		//dispose on escape
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(final InternalFrameEvent e) {
				frame.requestFocusInWindow();
			}
		});
		// The Escape binding below applies only while focus is inside the frame
		// (WHEN_ANCESTOR_OF_FOCUSED_COMPONENT). For that reason the frame is made focusable and
		// takes focus each time it is activated.
		frame.setFocusable(true);
		final ActionMap actionMap = frame.getActionMap();
		actionMap.put("exit", new AbstractAction() {

			private static final long serialVersionUID = -2902338597279719881L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Escape calls dispose directly, so frames whose dispose does cleanup, such as the
				// rule editor, still run it.
				frame.dispose();
			}
		});
		final InputMap inputMap = frame
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "exit");
	}

	Desktop_Utilities(final Signal_Machine_Frame signal_Machine_Frame) {
		color_Chooser = new JColorChooser();
		color_Window.add(color_Chooser);
		color_Window.setSize(color_Window.getPreferredSize());
		final JPanel jp = new JPanel();
		color_Window.add(jp, BorderLayout.SOUTH);
		final JButton bOK = new JButton("OK");
		jp.add(bOK);
		// OK and Cancel both only hide the color window; neither reads nor resets the chosen
		// color.
		bOK.addActionListener(e -> color_Window.setVisible(false));
		final JButton bCancel = new JButton("Cancel");
		bCancel.addActionListener(e -> color_Window.setVisible(false));
		jp.add(bCancel);
		signal_Machine_Frame.add_To_Desktop(color_Window);
		this.signal_Machine_Frame = signal_Machine_Frame;
	}

	/**
	 * Shows the shared chooser, preset to c, in an internal OK/Cancel dialog on the frame's first
	 * component. It returns the picked color on OK and null on Cancel or close.
	 */
	public Color showColorDialog(final Color c) {
		color_Chooser.setColor(c);
		if (JOptionPane
				.showInternalConfirmDialog(
						signal_Machine_Frame.getComponent(0),
						color_Chooser, "Choose color",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			return color_Chooser.getColor();
		}
		return null;
	}

	/**
	 * Returns true only when the user approves a selection that passes the checks. To open, the
	 * file must exist; to save over an existing file, the user must approve that same file twice.
	 * The pane has no buttons of its own, so the chooser's approve and cancel end it.
	 */
	boolean show_open_save_dialog(final JFileChooser jf, final boolean open) {
		final Object[] possibleValues = {};
		final JOptionPane pane = new JOptionPane(jf,
				JOptionPane.PLAIN_MESSAGE, JOptionPane.CLOSED_OPTION, null,
				new Object[] {}, null);
		pane.createInternalFrame(signal_Machine_Frame.getComponent(0),
				"Dialog Frame");
		if (open == false) {
			// SAVE_DIALOG
			jf.setDialogType(JFileChooser.SAVE_DIALOG);
		} else {
			jf.setDialogType(JFileChooser.OPEN_DIALOG);
		}
		open_save_dialogPersistMode = false;
		open_save_dialogOK = false;
		// A one-element array lets the lambda change the remembered file, since Java only lets it
		// capture locals that are effectively final.
		final File[] warned_File = { null };
		final ActionListener act;
		jf.addActionListener(act = (final ActionEvent e) -> {
			Container parent = jf.getParent();
			// The chooser sits inside the option pane's components. Walking up the parents finds
			// that pane, and setting its value closes the dialog.
			while (!(parent instanceof JOptionPane)) {
				parent = parent.getParent();
			}
			final JOptionPane op = (JOptionPane) parent;
			if (e.getActionCommand().equals("ApproveSelection")) {
				if (open && !jf.getSelectedFile().exists()) {
					// the file to open does not exist
					jf.setApproveButtonText("File not found");
					return;
				}
				// For example, the first approve on an existing file A records A and relabels the
				// button. A second approve on A counts as OK, while picking another existing file
				// warns again.
				if (!open && !(open_save_dialogPersistMode
						&& jf.getSelectedFile().equals(warned_File[0]))
						&& jf.getSelectedFile().exists()) {
					// ask for confirmation before overwriting
					open_save_dialogPersistMode = true;
					warned_File[0] = jf.getSelectedFile();
					jf.setApproveButtonText("File exists, overwrite?");
					return;
				}
				open_save_dialogOK = true;
			} else {
				// Any other command, such as cancel, ends the dialog with false.
				open_save_dialogOK = false;
			}
			op.setValue("done");
		});
		JOptionPane.showInternalOptionDialog(
				signal_Machine_Frame.getComponent(0), jf, open ? "Open" : "Save as",
				JOptionPane.PLAIN_MESSAGE, JOptionPane.CLOSED_OPTION, null,
				possibleValues, null);
		// Removed so a reused chooser does not keep listeners from earlier calls.
		jf.removeActionListener(act);
		return open_save_dialogOK;
	}
}
