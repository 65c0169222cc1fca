/*
 * Carries dragged icon providers and their source component through a drag, with a flag that a
 * drop sets to request their removal afterwards.
 */
package fr.solraVik.swing;

import java.util.List;

class Icon_List_Binder
{
  I_Meta_Signal_Icon_DND  source;
  List<I_Meta_Signal_Icon_Provider> obj = null;
  boolean to_delete = false;

  Icon_List_Binder( List<I_Meta_Signal_Icon_Provider> obj, I_Meta_Signal_Icon_DND source)
  { 
    this.obj = obj;
    this.source = source;
  }

  void set_to_delete(boolean to_delete) { this.to_delete = to_delete; }
}
