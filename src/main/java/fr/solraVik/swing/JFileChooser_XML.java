/*
 * A Swing file chooser whose initial filter accepts names ending in .xml or .agc_sm; directories
 * stay visible so the user can navigate.
 */
package fr.solraVik.swing;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser that shows directories and the machine files the editor opens: the XML format and
 * the files that Save writes.
 */
public class JFileChooser_XML extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public JFileChooser_XML() {
		setFileFilter(new FileNameExtensionFilter("Signal machines (*.xml, *.agc_sm)", "xml", "agc_sm"));
	}
}
