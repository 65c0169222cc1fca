/*
 * Internal frame listing every meta-signal icon of a signal machine in a wrapping list that can
 * only be dragged from, with buttons to sort, edit, create, remove or close. While open it is
 * registered as a client of the machine. The created, changed and deleted callbacks update the
 * list model and reapply whichever sort ran last. Each sort copies the model, sorts the copy and
 * refills the model.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class Meta_Signal_Selector extends JInternalFrame implements I_Meta_Signal_Warn
{
	static final String					FRAME_TITLE	= "Meta Signal selector";
	final Signal_Machine_Wrapper mW;
	private final JList<Meta_Signal_Icon>						jl;
	private final DefaultListModel<Meta_Signal_Icon>dlm;
	/**
	 * Records the last sort run so the callbacks can reapply it; the sort_id at the end of the
	 * constructor makes id order the initial one.
	 */
	private Sort_Type signal_order = Sort_Type.SORT_SPEED;
	
	public enum Sort_Type
	{ SORT_ID,
		SORT_SPEED;
	}
	
	/**
	 * Drag source only: drops are refused and removeElements does nothing, so icons dragged out of
	 * the list stay listed.
	 */
	private class List_Of_Meta_Signal_Icon extends JList<Meta_Signal_Icon> implements I_Meta_Signal_Icon_DND{

		public List_Of_Meta_Signal_Icon(DefaultListModel<Meta_Signal_Icon> dlm)
		{
			super(dlm);
		}

		@Override
		public boolean is_Loopback_Accepted_For_DND()
		{
			return false;
		}

		@Override
		public boolean icons_Came(List<I_Meta_Signal_Icon_Provider> ico, TransferHandler.DropLocation dl)
		{
			return false;
		}

		@Override
		public List<I_Meta_Signal_Icon_Provider> getSelectedValuesListForDnd()
		{
			{
				List<I_Meta_Signal_Icon_Provider> res =  new LinkedList<>();
				List<Meta_Signal_Icon> selectedValue = super.getSelectedValuesList(); // pas beau -> ? le traiter avec une autre
				// methode -> getModel
				for (Meta_Signal_Icon i : selectedValue)
					res.add(i);
				return res;
			}
		}

		@Override
		public void removeElements(List<I_Meta_Signal_Icon_Provider> elts)
		{
		}
		
	}

	public Meta_Signal_Selector(Signal_Machine_Wrapper mW)
	{
		// Resizable and closable, but not maximizable or iconifiable.
		super(FRAME_TITLE, true, true, false, false);
		this.mW = mW;
		JPanel commandPanel = new JPanel();
		commandPanel.setLayout(new BoxLayout(commandPanel, BoxLayout.Y_AXIS));
		setLayout(new BorderLayout());
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent e)
			{
				close();
			}
		});
		Desktop_Utilities.set_dispose_on_escape(this);

		// The wrappers are read only once here; later additions and removals reach the list only
		// through the client callbacks.
		Collection<?> values = mW.get_meta_signal_wrappers();
		Object[] objs = values.toArray();
		int nbr = values.size();
		dlm = new DefaultListModel<>();
		for (int i = 0; i < nbr; i++)
		{
			Meta_Signal_Icon icon = ((Meta_Signal_Wrapper) objs[i]).get_icon();
			dlm.addElement(icon);
		}
		jl = new List_Of_Meta_Signal_Icon(dlm);
		JScrollPane scrollPane = new JScrollPane(jl);
		scrollPane.setPreferredSize(new Dimension(100, 340));
		jl.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With horizontal wrap and a visible row count of 0, wrapping follows the list's width.
		jl.setVisibleRowCount(0);
		add(scrollPane);

		add(commandPanel, BorderLayout.EAST);

		jl.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (1 < e.getClickCount())
					edit_selected();
			}
		});
		{
			JButton jbSortId = new JButton("Sort by id");
			commandPanel.add(jbSortId);
			jbSortId.addActionListener(e -> {sort_id();});
		}

		{
			JButton jbSortSpeed = new JButton("Sort by speed");
			commandPanel.add(jbSortSpeed);
			jbSortSpeed.addActionListener(e -> {sort_speed();});
		}

		{
			JButton jbEdit = new JButton("Edit");
			commandPanel.add(jbEdit);
			jbEdit.addActionListener(e -> {edit_selected();});
		}

		{
			JButton jbNew = new JButton("New");
			commandPanel.add(jbNew);
			// Adding the new icon to this list is left to created_meta_signal.
			jbNew.addActionListener(e -> {this.mW.new_meta_signal();});
		}

		{
			JButton jbRemove = new JButton("Remove");
			commandPanel.add(jbRemove);
			jbRemove.addActionListener(e -> {remove_meta_signal();});
		}

		{
			JButton jbClose = new JButton("Close");
			commandPanel.add(jbClose);
			jbClose.addActionListener(e -> {close();});
		}
		jl.setDragEnabled(true);
		jl.setTransferHandler(new Icon_Transfer_Handler(false, false));

		pack();
		// Registration comes after the model and list exist, since the callbacks use both; dispose
		// unregisters.
		mW.add_Meta_Signal_client(this);
		sort_id();
		setVisible(true);
	}

	private void close()
	{
		dispose();
	}

	public void dispose()
	{
		mW.remove_Meta_Signal_client(this);
		super.dispose();
	}

	private void edit_selected()
	{
		if (!jl.isSelectionEmpty())
			jl.getSelectedValue().edit();
	}

	private void remove_meta_signal()
	{
		// Only the first selected icon is removed, and through the machine; the model itself
		// changes in deleted_meta_signal.
		if (!jl.isSelectionEmpty())
			mW.remove_meta_signal((jl.getSelectedValue()).kW);
	}

	public void created_meta_signal(Meta_Signal_Wrapper kW)
	{
		Meta_Signal_Icon icon = kW.get_icon();
		dlm.addElement(icon);
		sort_meta_signal();
		jl.repaint(); // flush la line
	}

	public void has_changed_meta_signal(Meta_Signal_Wrapper kW)
	{
		// ne pas politiquer blocage frequence niv On consomme du temps a chaque modif de signal
		sort_meta_signal();
		jl.repaint();// best_size
	}

	public void deleted_meta_signal(Meta_Signal_Wrapper kW)
	{
		Meta_Signal_Icon icon = kW.get_icon();
		dlm.removeElement(icon);
		sort_meta_signal();
		repaint();
	}
	
	private void sort_meta_signal()
	{
		switch(signal_order){
			case SORT_ID:
				sort_id();
				break;
			case SORT_SPEED:
				sort_speed();
				break;
		}
	}

	public void sort_id()
	{
		// revient a contourner ce qui a ete voulu -> creer une methode qui remplace "le expand"
		List<Meta_Signal_Icon>			li	= Collections.list(dlm.elements());
		Collections.sort(li, new Comparator<Meta_Signal_Icon>()
		{
			public int compare(Meta_Signal_Icon o1, Meta_Signal_Icon o2)
			{
				String s1 = o1.kW.get_id();
				String s2 = o2.kW.get_id();
				// Strings compare by char code, so "B" sorts before "a" and "s10" before "s2".
				return s1.compareTo(s2);
			}

			@Override
			public boolean equals(Object obj)
			{
				return false;
			}
		});
		// Clearing and refilling fires model events, so the list shows the new order.
		dlm.clear();
		Iterator<Meta_Signal_Icon> it = li.iterator();
		while (it.hasNext())
			dlm.addElement(it.next());
		signal_order = Sort_Type.SORT_ID;
	}

	public void sort_speed()
	{
		// revient a contourner ce qui a ete voulu -> creer une methode qui remplace "le expand"
		List<Meta_Signal_Icon>			li	= Collections.list(dlm.elements());
		Collections.sort(li, (o1, o2) -> {
			Rational s1 = o1.kW.get_speed();
			Rational s2 = o2.kW.get_speed();
			// Sorts by ascending speed. Collections.sort is stable, so icons of equal speed keep
			// their previous order, such as id order after sort_id.
			return s1.compareTo(s2);
		});
		dlm.clear();
		Iterator<Meta_Signal_Icon> it = li.iterator();
		while (it.hasNext())
			dlm.addElement(it.next());
		signal_order = Sort_Type.SORT_SPEED;
	}

}
