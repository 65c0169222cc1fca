/*
 * Callback contract notified when a signal wrapper is created, changed or deleted.
 */
package fr.solraVik.swing;

public interface I_Signal_Warn
{
  void deleted_signal( Signal_Wrapper signal );
  void    created_signal( Signal_Wrapper signal );
  void has_changed_signal( Signal_Wrapper signal );
}
