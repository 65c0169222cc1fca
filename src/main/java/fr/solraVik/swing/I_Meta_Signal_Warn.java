/*
 * Callback contract notified when a meta signal wrapper is created, changed or deleted.
 */
package fr.solraVik.swing;

public interface  I_Meta_Signal_Warn
{
  void has_changed_meta_signal( Meta_Signal_Wrapper signal );
  void    created_meta_signal( Meta_Signal_Wrapper signal );
  void    deleted_meta_signal( Meta_Signal_Wrapper signal );
}
