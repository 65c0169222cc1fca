package fr.solraVik.swing;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.xml.sax.SAXException;

/** The window that project the signal machine GUI in the desktop.
* 
*/
public class Signal_Machine_Frame extends JFrame {

	static final String FRAME_TITLE = "Signal_Machine_1D";

	// CHOIX DU FICHIER
	JFileChooser chooser = new JFileChooser_XML();
	// NOM DU FICHIER
	private File file;	
	// MACHINE PRINCIPALE.

	private Signal_Machine_Wrapper machine;

	// UTILITAIRE POUR L'AFFICHAGE DES FENETRES AVEC GESTION DES DIMENSIONS
	Desktop_Utilities desktop_Utilities;


	/**
	 * The File built here is never null, so this constructor always opens a machine.
	 */
	public  Signal_Machine_Frame ( String file_name) throws SAXException, IOException {
		this(new File(file_name));
	}
	
	/**
	 * Create a Frame for the desktop and launch it, if the File isn't null we have to open it
	 * 
	 * @param file, null if we have to create a new machine, the File to open otherwide
	 * 
	 * @throws SAXException
	 * @throws IOException
	 */
	public  Signal_Machine_Frame ( File file) throws SAXException, IOException {
		super(FRAME_TITLE);
		// desktop must be set before the machine is built, because the machine is given the
		// desktop.
		setContentPane(desktop=new JDesktopPane());
		// Deplacement des fenetres internes en mode contour
		desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		 // With no file, machine stays null. Edit, Save and Save as are disabled at the end of this
		 // constructor, so their actions, which dereference machine, cannot run.
		 if ( file != null)
		{
			// A file that fails to load throws out of this constructor, and no frame is shown.
			machine = new Signal_Machine_Wrapper(file, this, desktop);				
			chooser.setCurrentDirectory(file.getParentFile());
		}
		this.file = file;

		desktop_Utilities = new Desktop_Utilities(this);

		// Le mode de fermeture par defaut (la fermeture est consideree comme une nouvelle operation)
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// La barre MENU
		JMenuBar menu_bar = new JMenuBar();
		setJMenuBar(menu_bar);

		JMenu menu; JMenuItem menu_item;

		// Menu FILE
		menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_A);
		menu.getAccessibleContext().setAccessibleDescription("");
		menu_bar.add(menu);

		menu_item = new JMenuItem("New machine", KeyEvent.VK_T);
		menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		menu_item.addActionListener((e) -> new_machine());
		menu.add(menu_item);
		menu.addSeparator();

		menu_item = new JMenuItem("Open", KeyEvent.VK_T);
		menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		menu_item.addActionListener((e) -> open());
		menu.add(menu_item);
		menu.addSeparator();

		menu_save = menu_item = new JMenuItem("Save", KeyEvent.VK_T);
		menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		menu_item.getAccessibleContext().setAccessibleDescription("");
		menu_item.addActionListener((e) -> save());
		menu.add(menu_item);
	
		menu_save_as = menu_item = new JMenuItem("Save as...");
		menu_item.addActionListener((e) -> save_as());
		menu.add(menu_item);

		menu_item = new JMenuItem("Close");
		menu_item.addActionListener((e) -> close_window());
		menu.add(menu_item);

		// Menu EDITION
		menu_edit = menu = new JMenu("Edit");
		menu_bar.add(menu);

		menu_item = new JMenuItem("Meta-signal selector");
		menu_item.addActionListener((e) -> machine.get_meta_signal_selector());
		menu.add(menu_item);

		menu_item = new JMenuItem("New meta-signal...");
		menu_item.addActionListener((e) -> machine.new_meta_signal());
		menu.add(menu_item);
		
		menu.addSeparator();
		
		menu_item = new JMenuItem("Collision rule selector");
		menu_item.addActionListener((e) -> machine.get_collision_rule_selector());
		menu.add(menu_item);
		
		menu_item = new JMenuItem("New Rule...");
		menu_item.addActionListener((e) -> machine.newRule());
		menu.add(menu_item);

		menu.addSeparator();
		menu_item = new JMenuItem("Initial configuration editor");
		menu_item.addActionListener((e) -> machine.launch_New_Initial_Configuration_Editor());
		menu.add(menu_item);
				
		// Si fenetre fermée par croix on applique le comportement voulue
		addWindowListener(new WindowAdapter() {
			// The default close does nothing, so the window cross only closes through close_window
			// and its unsaved-change check.
			@Override
			public void windowClosing(WindowEvent e) {
				close_window(); } });

		pack();
		setSize(1000, 800);

		// Edit, Save and Save as are enabled only when a machine exists.
		if (file == null) set_machine_menus_enabled(false);
		else machine.launch_New_Initial_Configuration_Editor();

		setVisible(true);
	}

	// UTILITAIRES POUR L'INTERFACE GRAPHIQUE
	// AJOUTE LA FENETRE JF AU DESKTOP PUIS LA SELECTION ET ENFIN LA REND VISIBLE
	void add_Show_And_Select(JInternalFrame jf) { jf.setVisible(true); desktop.add(jf); try { jf.setSelected(true); } catch (PropertyVetoException e) { } }
	// AJOUTE LA FENETRE JF AU DESKTOP
	void add_To_Desktop(JInternalFrame jf) { desktop.add(jf); }
	// SELECTIONNE PUIS LA REND VISIBLE
	void select_And_Show(JInternalFrame jf) { jf.setVisible(true); try { jf.setSelected(true); } catch (PropertyVetoException e) { } }

	private JDesktopPane desktop;

	// FERMERTURE DE LA FENETRE
	private void close_window() {
		// The frame stays open when there are unsaved changes and the user cancels, refuses, or
		// the save fails.
		if (machine != null && machine.has_change() && ! check_the_user_about_closing_machine()) {			System.out.println("pas fermer");			}
		else {System.out.println("CLose");this.dispose();}
	}
	// OUVERTURE D'UNE NOUVELLE MACHINE VIDE
	private void new_machine() {
		// On refusal the current machine is kept. Otherwise it is replaced, and file is cleared so
		// the next save asks for a name.
		if (! check_the_user_about_closing_machine()) return;
		close_machine();
		machine = new Signal_Machine_Wrapper(this, desktop);
		file = null;
		set_machine_menus_enabled(true);
	}
	// VERIFIE SI L'UTILISATEUR ACCEPTE DE FERMER LA MACHINE
	private boolean check_the_user_about_closing_machine () {
		// Returns true when the current machine may be dropped. "Yes" returns the outcome of save,
		// "No" discards, and "Cancel" keeps it.
		if (machine == null) return true;
		if ( machine.has_change()) {
			if (machine.canSave()) { // ON PROPOSE L'ENREGISTREMENT
				int ret = JOptionPane.showInternalConfirmDialog (desktop, "Machine changed. Do you want save it?", 	"Change made on the machine", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				System.out.println(ret+"  2");
				if(ret == JOptionPane.CANCEL_OPTION) return false;
				if(ret == JOptionPane.NO_OPTION) return true;
				return save(); }
			else { // ON INFORME QU'IL Y A PERTE
				// Changes that cannot be saved are lost unless the user answers No.
				int ret = JOptionPane.showInternalConfirmDialog(desktop, "You changed the machine and it cannot be saved. Do you want to close it?", "Unsavable change(s)", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(ret == JOptionPane.YES_OPTION) return true;
				return false; }}
		return true;
	}
	// FERMETURE DE LA MACHINE COURANTE
	private void close_machine() {
		// All internal frames belong to the current machine and are disposed before it is dropped,
		// so their dispose hooks still run.
		close_all_windows();
		machine = null;
		set_machine_menus_enabled(false);
	}
	// FERME TOUTES LES FENETRES
	private void close_all_windows() { for (JInternalFrame frame : desktop.getAllFrames()) frame.dispose(); }
	// OUVREUN FICHIER DEMANDE PAR L'UTILISATUER
	private void open() {
		if (! check_the_user_about_closing_machine()) return;
		chooser.setApproveButtonText("Open");
		// Cancelling the chooser leaves the current machine open. It is closed only after a file
		// has been chosen.
		if (! desktop_Utilities.show_open_save_dialog(chooser, true)) return;
		close_machine();
		File new_file = chooser.getSelectedFile();
		try {
			// If loading fails, machine stays null, Edit and Save stay disabled and the error is
			// shown. file is replaced only on success.
			machine = new Signal_Machine_Wrapper(new_file, this, desktop);
			// En cas de succes enregistre le nouveau fichier en remplacant le
			// courant
			file = new_file;
			machine.launch_New_Initial_Configuration_Editor();
			set_machine_menus_enabled(true);
		} catch (SAXException sa) { show_error(sa); }
		catch (IOException io) { show_error(io); }
	}
	private JMenu menu_edit;
	private JMenuItem menu_save, menu_save_as;
	private void set_machine_menus_enabled(boolean enabled) { menu_edit.setEnabled(enabled); menu_save.setEnabled(enabled); menu_save_as.setEnabled(enabled); }

	// Affichage des erreurs
	private void show_error(Exception e) {
		JOptionPane.showInternalMessageDialog(desktop, "Open aborded\n" + e, "open aborded", JOptionPane.ERROR_MESSAGE);
	}
	// SAUVEGARDE DANS LE FICHIER COURANT (OU DEMANDE A EN DESIGNER UN SI AUCUN)
	private boolean save() {
		try {
			// With no current file, the result of save_as decides success.
			if (file == null) return save_as();
			machine.save(file);
			return true;
		} catch (IOException ioe) { machine.showErrorMessage("Save aborded\n" + ioe, "save aborded"); }
		return false;
	}
	// SAUVEGARDER SOUS UN NOUVEAU NOM
	
	private boolean save_as() {
		chooser.setApproveButtonText("Save as...");
		// A cancelled dialog counts as an unsuccessful save.
		if (! desktop_Utilities.show_open_save_dialog(chooser, false)) return false;
		File new_file = chooser.getSelectedFile();
		try {
			machine.save(new_file);
			// The current file changes only after the write succeeds.
			file = new_file;
			return true; 
		} catch (IOException ioe) { machine.showErrorMessage("Save aborded\n" + ioe, "save aborded"); }
		return false;
	}
	public Color showColorDialog(Color c) {
		return desktop_Utilities.showColorDialog(c);
	}
}
