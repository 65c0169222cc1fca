/*
 * A label that only receives drops and acts as a trash target: it accepts any drop and marks the
 * dragged binder for deletion, so the source's exportDone can remove the items.
 */
package fr.solraVik.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

public class Icon_Meta_Signal_Remove extends JLabel
{
  Icon_Meta_Signal_Remove()
  {
    super(" Drop to REMOVE ");
    setTransferHandler(new TransferHandler()
      {
        @Override
        protected Transferable createTransferable(JComponent c) { return null; }

	@Override
        protected void exportDone(JComponent c, Transferable data, int action){}

	@Override
        public boolean importData(JComponent c, Transferable t)
        {
          try {
	    // Reads the first offered flavor; with Icon_Transfer_Handler's transferable that is the
	    // local object-reference flavor, which yields the shared binder itself.
	    Icon_List_Binder ilb = (Icon_List_Binder)t.getTransferData( t.getTransferDataFlavors()[0] );
	    ilb.set_to_delete( true );
	  }
          catch ( UnsupportedFlavorException | IOException e)
	  {
	  }
          return true;
	}

	@Override
	public int getSourceActions(JComponent source) {return NONE;} 

	@Override
        public boolean canImport(JComponent receiver, DataFlavor[] transferFlavors) { return true;}
      });
  }
}
