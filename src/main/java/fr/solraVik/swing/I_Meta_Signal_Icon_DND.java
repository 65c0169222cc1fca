package fr.solraVik.swing;

import java.util.List;

import javax.swing.TransferHandler;

/**
 * Manipulation of collision lines in a JList with drag and drop (DND) for swing
 * 
 * 
 */

interface I_Meta_Signal_Icon_DND {

	/**
	 * this is the loopback for drag source into same component. If this
	 * returned false, don't loopback, else, loopback the dnd process
	 * 
	 * @return true if the droptarget accepts the DND loopback
	 */
	boolean is_Loopback_Accepted_For_DND();

	/**
	 * clients need a method for returning the icon selected in drag source
	 * component
	 * 
	 * @return list of dragged icons
	 */
	List<I_Meta_Signal_Icon_Provider> getSelectedValuesListForDnd();

	/**
	 * clients need a method to remove the icon selected in drag source
	 * component
	 * 
	 * @param lmsi
	 *            list of icons which are moved
	 */
	void removeElements(List<I_Meta_Signal_Icon_Provider> lmsi);

	/**
	 * icons arrived to drop target component. children of the source component
	 * should return a list of icons-- source component will issue request to
	 * remove the icons from its content
	 * 
	 * @param lmsi
	 *            list of icons
	 * @param dl
	 *            drop location
	 * @return true if the items were accepted
	 */
	boolean icons_Came(List<I_Meta_Signal_Icon_Provider> lmsi, TransferHandler.DropLocation dl);
}
