package fr.solraVik.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Lists the icon of every collision rule. It registers with the machine for rule and meta-signal
 * events and unregisters in dispose.
 */
public class RuleSelector extends JInternalFrame  implements I_Meta_Signal_Warn, I_Collision_Rule_Warn {
	static final String FRAME_TITLE = "Rule selector";

	// OBJETS REPRESENTES
	final Signal_Machine_Wrapper machine;					

	// LA LISTE DES REGLES DE COLLISION

	final JList<Collision_Rule_Icon> list;

	final DefaultListModel<Collision_Rule_Icon> listModel;

	// CONSTRUCTEUR
	public RuleSelector(Signal_Machine_Wrapper machine) {
		// Titre de la fenetre, redimensionnable et fermable
		super(FRAME_TITLE,true,true,false,false);
		this.machine = machine;

		// Comportements en cas de fermeture de la fenetre
		addInternalFrameListener(new InternalFrameAdapter() { @Override public void internalFrameClosing(InternalFrameEvent e) { close(); } });

		Desktop_Utilities.set_dispose_on_escape(this);

		// The list is filled once from the current rules. Later additions and removals arrive
		// through ruleCreated and ruleRemoved.
		Iterator<Collision_Rule_Wrapper> iterator = machine.getRuleWrappers().iterator();

		listModel = new DefaultListModel<Collision_Rule_Icon>();
		while (iterator.hasNext()) {

			Collision_Rule_Wrapper ruleWrapper = iterator.next();
			Collision_Rule_Icon icon = ruleWrapper.getIcon();
			listModel.addElement(icon);
		}

		list = new JList<Collision_Rule_Icon> (listModel);

		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(100, 340));
		add(scrollPane);

		// PARAMETRAGE DE LA LISTE AVEC SCROLL DE TAILLE SUFFISANT POUR UNE
		// LIGNE (SINON CELLE-CI REDUIT POUT LA COMPACITE VERTICALE)
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a count of zero lets the list fit as many cells per row as its
		// width allows.
		list.setVisibleRowCount(0);

		// AJOUT D'UN MOUSE LISTENER A LA LISTE DES REGLES POUR AVOIR UN EDITEUR SUR DOUBLE CLIC
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (1 < e.getClickCount()) // Double-clic (ou plus)...
					editSelected();
			} });

		// AJOUT D'UNE ZONE DE COMMANDES (PANEL) POINT SUR LA DROITE DU SCROLL
		JPanel jpCmd = new JPanel();
		jpCmd.setLayout(new BoxLayout(jpCmd, BoxLayout.Y_AXIS));
		add(jpCmd, BorderLayout.EAST);

		// BOUTON DE DEMARRAGE DE L'EDITEUR DE REGLE
		JButton jbEdit = new JButton("Edit");
		jpCmd.add(jbEdit);
		jbEdit.addActionListener( (e) -> editSelected() );
		// BOUTON DE CREATION D'UNE REGLE
		JButton jbNew = new JButton("New");
		jpCmd.add(jbNew);
		jbNew.addActionListener( (e) -> machine.newRule() );

		// BOUTON DE SUPPRESSION DE LA REGLE SELECTIONNEE
		JButton jbRemove = new JButton("Remove");
		jpCmd.add(jbRemove);
		jbRemove.addActionListener( (e) -> removeRule() );
		// On s'ajoute aux clients prevenu des changement/creations/suppressions des meta-signaux et des regles
		machine.add_Meta_Signal_client(this);
		// These registrations are undone only in dispose, so every way of closing must end in
		// dispose.
		machine.add_Rule_client(this);

		// Ajustement de la taille de la fenetre a son contenu
		pack();

		// Affichage
		setVisible(true);
	}
	// FERMERTURE DE LA FENETRE
	private void close() {
		// Closing goes through dispose so the machine stops sending events to this frame.
		this.dispose();
	}

	@Override
	public void dispose() {
		machine.remove_Meta_Signal_client(this);
		machine.remove_Rule_client(this);
		super.dispose();
	}
	// EDITION DE LA REGLE SELECTIONNEE
	private void editSelected() {
		if (!list.isSelectionEmpty()) list.getSelectedValue().edit();
	}

	private void removeRule() {
		// The entry is not removed here. It leaves the list when the machine calls back
		// ruleRemoved.
		if (!list.isSelectionEmpty()) machine.removeRule(list.getSelectedValue().rW);
	}

	// APPELE PAR LA SIGNAL_MACHINE A LA SUPPRESSION D'UN META-SIGNAL
	@Override
	public void deleted_meta_signal(Meta_Signal_Wrapper deleted) {
		// Rules stay in the list; icons are only redrawn.
		list.repaint();
	}
	@Override
	public void created_meta_signal(Meta_Signal_Wrapper created) { }
	@Override
	public void has_changed_meta_signal(Meta_Signal_Wrapper changed) { 
		list.repaint(); }

	@Override
	public void ruleRemoved(Collision_Rule_Wrapper rule) {
		// The icon is found by equals, so getIcon must return an object equal to the one added.
		listModel.removeElement(rule.getIcon());
		list.repaint();
	}
	@Override
	public void ruleCreated(Collision_Rule_Wrapper rule) {
		listModel.addElement(rule.getIcon());
		list.repaint();
	}
	@Override
	public void ruleChanged(Collision_Rule_Wrapper rule) { list.repaint(); }
}
