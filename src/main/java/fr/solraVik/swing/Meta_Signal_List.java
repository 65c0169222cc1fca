package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.TransferHandler;
import javax.swing.event.ListDataListener;

/*
 * l'idee c'est que la liste propose des sortes QUI SONT CORRECTES. les erreurs de signaux peuvent etre acceptees, mais jamais
 * deux meme vitesse
 * 
 */
public class Meta_Signal_List extends JList<Meta_Signal_Icon> implements I_Meta_Signal_Warn, I_Meta_Signal_Icon_DND
{
	class Meta_Signal_List_List_Model extends DefaultListModel<Meta_Signal_Icon>
	{

		// peut echouer si la vitesse est deja presente
		private boolean insertKI(Meta_Signal_Icon icon)
		{
			Rational speed = icon.kW.get_speed();
			for (int i = 0; i < size(); i++)
				if (elementAt(i).kW.get_speed().equals(speed))
					return false;
			super.addElement(icon);
			return true;
		}

		/**
		 * Appends without the speed check or sorting. sort_speed refills through this method,
		 * since addElement would call sort_speed again.
		 */
		public void addElement_force(Meta_Signal_Icon icon)
		{
			super.addElement(icon);
		}

		public void addElement(Meta_Signal_Icon icon)
		{
			if (insertKI(icon))
				sort_speed();

		}
	}

	public enum Order_Type {
		SPEED_INCREASE,
		SPEED_DECREASE
	}

	private final Meta_Signal_List_List_Model dlm = new Meta_Signal_List_List_Model();

	private final Order_Type sort_type;

	Meta_Signal_List(Order_Type sortType)
	{
		sort_type = sortType;
		JList<Meta_Signal_Icon> jl = this;
		jl.setModel(dlm);
		jl.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		jl.setLayout(new FlowLayout());
		jl.setVisibleRowCount(1);
		jl.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (1 < e.getClickCount())
					editSelected();
			}
		});
		jl.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Delete takes the icons out of this list only.
				if (e.getKeyCode() == KeyEvent.VK_DELETE)
					deleteSelectedMetaSignal();
			}
		});
		jl.setDragEnabled(true);
		jl.setTransferHandler(new Icon_Transfer_Handler(true, true));
	}
	

	@Override
	public boolean is_Loopback_Accepted_For_DND()
	{
		return false;
	}
	

	@Override
	public List<I_Meta_Signal_Icon_Provider> getSelectedValuesListForDnd()
	{
		List<I_Meta_Signal_Icon_Provider> res =  new LinkedList<>();
		List<Meta_Signal_Icon> selectedValue = super.getSelectedValuesList(); // pas beau -> ? le traiter avec une autre
		// methode -> getModel
		for (Meta_Signal_Icon i : selectedValue)
			res.add(i);
		return res;
	}
	
	
	@Override
	public void removeElements(List<I_Meta_Signal_Icon_Provider> elts)
	{
		// The selection is cleared first so it does not point at rows about to disappear.
		clearSelection();
		for (I_Meta_Signal_Icon_Provider i : elts)
			dlm.removeElement(i.get_icon());
		
	}

	/**
	 * Loads every given icon without the speed check, so equal speeds are kept, then sorts once.
	 */
	void add_meta_signal_wrapper(Meta_Signal_Wrapper[] wrappers)
	{
		for (int i = 0; i < wrappers.length; i++)
		{
			Meta_Signal_Icon icon = wrappers[i].get_icon();
			dlm.addElement_force(icon);
		}
		sort_speed();
	}

	Meta_Signal_Wrapper[] get_meta_signal_wraper()
	{
		Meta_Signal_Wrapper[] wrappers = new Meta_Signal_Wrapper[dlm.size()];
		// The result follows the list order, the speed order of sort_type after a sort.
		for (int i = dlm.size() - 1; i >= 0; i--)
			wrappers[i] = dlm.getElementAt(i).kW;
		return wrappers;
	}

	private void editSelected()
	{
		if (!isSelectionEmpty())
			getSelectedValue().edit();
	}

	private void deleteSelectedMetaSignal()
	{
		List<Meta_Signal_Icon> li = getSelectedValuesList();
		for (Meta_Signal_Icon i : li)
			dlm.removeElement(i);
	}

	@Override
	public void has_changed_meta_signal(Meta_Signal_Wrapper kW)
	{
		// mise a jour des canvas --> fait par elle-meme --> mis en sort peut etre annonce error
		repaint();
		// An edited speed may break the order; re-sorting keeps even a speed that now equals
		// another one.
		sort_speed();

	}

	

	Enumeration<Meta_Signal_Icon> get_Elements()
	{
		return dlm.elements();
	}

	void addListDataListener(ListDataListener ldt)
	{
		dlm.addListDataListener(ldt);
	}



	void dispose()
	{ /* n'a pas a eliminer les elements */
	}

	@Override
	public void deleted_meta_signal(Meta_Signal_Wrapper kW)
	{
		// peut etre si on veut faire tout autrement, comparer les images --> retrouver id --> rechercher ds dlm
		for (int c = 0; c < dlm.getSize(); c++)
		{
			Meta_Signal_Icon m = dlm.get(c);
			if (m == kW.get_icon())
			{
				dlm.removeElement(m);
				return;
			}
		}
	}

	@Override
	public void created_meta_signal(Meta_Signal_Wrapper kW)
	{
		// la ne pas utiliser la liste
		
	}

	public void sort_speed()
	{
		// revient a contourner ce qui a ete voulu -> creer une methode qui remplace "le expand"
		List<Meta_Signal_Icon> li = Collections.list(dlm.elements());
		// Collections.sort is stable, so icons of equal speed keep their relative order.
		Collections.sort(li, (o1, o2) -> {
			Rational s1 = o1.kW.get_speed();
			Rational s2 = o2.kW.get_speed();
			return sort_type == Order_Type.SPEED_DECREASE ? s2.compareTo(s1) : s1.compareTo(s2);
		});
		dlm.clear();
		Iterator<Meta_Signal_Icon> it = li.iterator();
		while (it.hasNext())
			dlm.addElement_force(it.next());
	}


	@Override
	public boolean icons_Came(List<I_Meta_Signal_Icon_Provider> ico, TransferHandler.DropLocation dl)
	{
		// Each dropped icon goes through the speed check; duplicates are dropped silently, yet the
		// drop is still reported as accepted.
		clearSelection();
		for (I_Meta_Signal_Icon_Provider i : ico)
			dlm.addElement(i.get_icon());
		sort_speed();
		return true;
	}

	

}
