/*
 * Swing drag-and-drop handler that moves or copies selected icon providers between components
 * implementing I_Meta_Signal_Icon_DND. createTransferable wraps the source's selection in an
 * Icon_List_Binder. On the target, importData passes the list to icons_Came and, if that returns
 * true, marks the binder for deletion. On the source, exportDone then removes the items, but only
 * for a MOVE on a handler built with can_be_deleted. The same binder object travels from source to
 * target, which is how the drop result reaches the export side.
 */
package fr.solraVik.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class Icon_Transfer_Handler extends TransferHandler
{
  /**
   * When false, exportDone never removes dragged items from the source, even after a MOVE drop
   * that asks for it.
   */
  public final boolean can_be_deleted; 

  DataFlavor local_icon_flavor;
  DataFlavor serial_icon_flavor;
  /**
   * MIME type for a JVM-local object reference, so the binder reaches the target as the same
   * object rather than a copy.
   */
  String local_icon_type = "application/x-java-jvm-local-objectref;class=" + 
                                                         Icon_List_Binder.class.getName(); 

  public Icon_Transfer_Handler(boolean can_be_deleted, boolean can_be_added)
  {
    this.can_be_deleted = can_be_deleted;

    // If the class lookup fails, local_icon_flavor stays null and has_local_icon_flavor always
    // reports false.
    try  { local_icon_flavor = new DataFlavor(local_icon_type); }
    catch(ClassNotFoundException e)
    {
      System.err.println("IconTransferHandler: unable to create data flavor");
    }
    serial_icon_flavor = new DataFlavor(  Meta_Signal_Icon.class, "Icon_List_Binder" );
  }

  @Override
  protected Transferable createTransferable(JComponent c)
  {
    if (c instanceof I_Meta_Signal_Icon_DND)
    {
      I_Meta_Signal_Icon_DND source = (I_Meta_Signal_Icon_DND)c;
      return new Meta_Signal_Icon_Transferable(source.getSelectedValuesListForDnd(), source);
    }

    return null;
  }

  @Override
  public boolean canImport(JComponent c, DataFlavor[] flavors)
  {
    if (has_local_icon_flavor(flavors) || has_serial_icon_flavor(flavors)) return true;
    return false;
  }

  @Override
  public boolean importData(TransferSupport support)
  {
  System.out.println("CCC " + support.getComponent());
    Transferable t =  support.getTransferable();
    Icon_List_Binder ilb = null;
System.out.println("BBB");
    // A flavor mismatch is rejected only when the component is not an icon DnD component; such
    // components fall through to the flavor checks below.
    if (!canImport(   (JComponent)support.getComponent(), t.getTransferDataFlavors() )) 
    {
      if (!(support.getComponent() instanceof I_Meta_Signal_Icon_DND))
      {
        return false;
      }
    }

    try
    {
      if ( has_local_icon_flavor(t.getTransferDataFlavors() )  )
      {
        ilb = (Icon_List_Binder)t.getTransferData(local_icon_flavor);
      }
      else if ( has_serial_icon_flavor( t.getTransferDataFlavors() ))
      {
        ilb = (Icon_List_Binder)t.getTransferData(serial_icon_flavor);
      }
      else return false;
    }
    catch (UnsupportedFlavorException ufe)
    {
      System.err.println("# importData: unsupported data flavor");
      return false;
    }
    catch (IOException ioe)
    {
      System.err.println("# importData: I/O exception");
      return false;
    }


  I_Meta_Signal_Icon_DND target = (I_Meta_Signal_Icon_DND) support.getComponent();

    // A drop back onto its own source with loopback refused reports success but leaves to_delete
    // false, so exportDone removes nothing.
    if ( ilb.source == target && !target.is_Loopback_Accepted_For_DND() )
    {
      return true;
    }

  // Example: in a MOVE from list A to list B, if B's icons_Came returns true it sets to_delete,
  // and A's exportDone then removes the items from A.
  if ( target.icons_Came(ilb.obj, support.getDropLocation()) ) ilb.set_to_delete(true);
  return true;
  }

  @Override
  protected void exportDone(JComponent sourceComponent, Transferable data, int action)
  {
    // Null when createTransferable found no I_Meta_Signal_Icon_DND source.
    if (data == null) return;

    // termine les DnD
    Icon_List_Binder ilb = ((Meta_Signal_Icon_Transferable)data).data;

    if (action == MOVE)
      if ( can_be_deleted && ilb.to_delete) ilb.source.removeElements( ilb.obj );
  }

  //
  // Utilitaires //
  //

  private boolean has_local_icon_flavor( DataFlavor[] flavors )
  {
    if (local_icon_flavor == null) return false;

    for (int i=0; i<flavors.length; i++)
    {
      if (flavors[i].equals(local_icon_flavor)) return true;
    }

    return false;
  }

  private boolean has_serial_icon_flavor( DataFlavor[] flavors )
  {
    if (serial_icon_flavor == null) return false;

    for (int i=0; i<flavors.length; i++)
    {
      if (flavors[i].equals(serial_icon_flavor)) return true;
    }

    return false;
  }

  //
  // Exporting part //

  @Override
  public int getSourceActions(JComponent sourceComposent) { return MOVE | COPY; }

  public class Meta_Signal_Icon_Transferable implements Transferable
  {
    Icon_List_Binder data;

    public Meta_Signal_Icon_Transferable( List<I_Meta_Signal_Icon_Provider> obj, I_Meta_Signal_Icon_DND source)
    {
      this.data = new Icon_List_Binder( obj, source );
    }

    @Override
    public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException
    {
      if ( !isDataFlavorSupported(flavor )) throw new UnsupportedFlavorException(flavor);
      return data;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {local_icon_flavor, serial_icon_flavor}; }

    @Override
    public boolean      isDataFlavorSupported( DataFlavor flavor )
    {
      if ( !local_icon_flavor.equals(flavor) &&
                !serial_icon_flavor.equals(flavor)
         ) return false;

      return true; 
    }
  }
}
