package fr.solraVik.swing;

/** Mutable boolean holder.
*/
class P_Bool { boolean val; }
