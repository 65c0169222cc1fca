package fr.solraVik.swing;

/**
 * Provide an image icon
 * 
 * 
 */
interface I_Meta_Signal_Icon_Provider {

	/**
	 * get function for image icon
	 * 
	 * @return the inner image icon
	 */
	Meta_Signal_Icon get_icon();

}
