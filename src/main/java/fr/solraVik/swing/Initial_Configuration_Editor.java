/*
 * An internal frame for editing a signal machine's initial configuration. The top shows a
 * scrollable space-time diagram, and the bottom holds a two-row table with one column per signal:
 * its meta-signal icon and its editable position. The frame registers with the machine wrapper for
 * meta-signal, signal and rule events; each event refreshes the table model and the diagram, and
 * dispose unregisters. Signals are added by dropping icons between table columns, and the drop
 * position is derived from the neighbouring signals. Delete removes the selected one. The
 * react_to_event_of_the_vertical_bar flag coordinates the two diagram scroll-bar listeners, and
 * residual_abscissa carries the horizontal part of a right-button drag.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 *  Gives a view of the Initial configuration of the machine
 *     - A table of timed signals
 *     - A diagram
 *
 *     - Keyboard control
 *        - Delete
 */
class Initial_Configuration_Editor extends JInternalFrame

        implements I_Collision_Rule_Warn,

        I_Meta_Signal_Warn,
        I_Signal_Warn,
        I_Meta_Signal_Icon_DND {

    private static final long serialVersionUID = 4568829428834769046L;

    /**
     * Source of every signal shown; a table column index is always used directly as an index into
     * this wrapper's signal list.
     */
    private final Signal_Machine_Wrapper mW;

    /**
     * Receives element_added, removed and changed calls from the signal callbacks so the table's
     * column count follows the machine.
     */
    private RecordTableModel tableModel;

    /**
     * Message line under the table, switched between error colours by show_error and the defaults
     * by remove_error_text.
     */
    private JLabel lbl_msg;

    /**
     * Negated horizontal distance of the last drag step. The vertical listener adds it once to the
     * wanted abscissa when it repositions the bars, then resets it to 0.
     */
    private int residual_abscissa;

    /**
     * Screen location of the last right-button press or drag step. It is null after a press with
     * any other button, which disables panning.
     */
    private Point previous_point;

    public Initial_Configuration_Editor(Signal_Machine_Wrapper mW) {
        // Resizable and closable, but neither maximizable nor iconifiable.
        super("Initial configuration editor", true, true, false, false);

        this.mW = mW;

        Iterator<Signal_Wrapper> itSignals = mW.get_Signal_Wrappers().iterator();

        setLayout(new BorderLayout());
        while (itSignals.hasNext()) {
            Signal_Wrapper wrapper = itSignals.next();
        }
        tableModel = new RecordTableModel();

        tableOfSignals = new JTableOfSignal(tableModel);

        // Closing goes through dispose so the wrapper listeners are removed.
        this.addInternalFrameListener(new InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosing(
                                    InternalFrameEvent e) {
                    	dispose();
                    }
                });

        JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());
        JScrollPane js;
        jp.add(js = new JScrollPane(tableOfSignals));

        jp.add(new Icon_Meta_Signal_Remove(), BorderLayout.EAST);

        jp.add(lbl_msg = new ErrorLabel(" "),
                        BorderLayout.SOUTH);
        // Saved so remove_error_text can restore the label after show_error has changed its
        // colours.
        default_background = lbl_msg.getBackground();
        default_foreground = lbl_msg.getForeground();

        // The table panel goes to SOUTH; the diagram scroll pane added later takes the default
        // CENTER slot.
        add(jp,
                        BorderLayout.SOUTH);
        js.setPreferredSize(new Dimension(100, 120));

        tableOfSignals.setRowHeight(0, 70);

        tableOfSignals.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // A double click opens the selected column's meta-signal editor; a single
                        // click starts editing the position cell if row 1 was clicked.
                        if (1 < e.getClickCount()) {
                            editSelectedMetaSignal();
                        } else {
                            clickSelectedSignal();
                        }
                    }
                });
        tableOfSignals.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                            deleteSelectedSignal();
                        }
                    }
                });

        tableOfSignals.setTransferHandler(new Icon_Transfer_Handler(false, true));
        // Drops land between columns, so icons_Came in the table sees isInsertColumn for inserts.
        tableOfSignals.setDropMode(DropMode.INSERT_COLS);


        diag = new Space_And_Time_Diagramme_Viewer(mW);

        diag.set_zoom(new Rational(20));
        jsDiag = new JScrollPane(diag);

        add(jsDiag);

        // While true, both scroll listeners act; it is cleared while the vertical listener moves
        // the bars itself.
        react_to_event_of_the_vertical_bar = true;
        jsDiag.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

                // Time in milliseconds of the last handled event; any further event in the same
                // millisecond is ignored.
                private long prev_sec = System.currentTimeMillis();

                @Override
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    if (!react_to_event_of_the_vertical_bar) {
                        return;
                    }
                    {
                        if (System.currentTimeMillis() == prev_sec) {
                            return;
                        }
                    }

                    prev_sec = System.currentTimeMillis();

                    Adjustable adj = e.getAdjustable();
                    if (adj != jsDiag.getVerticalScrollBar()) {
                        throw new RuntimeException("BUG");
                    }


                    // Margin kept above the visible area. While the diagram's preferred size is
                    // still 1x1, the viewport height is added; for example, a viewport 300 high
                    // gives dec 400.
                    int dec = 100;
                    if (diag.getPreferredSize().equals(new Dimension(1, 1))) {
                        dec = dec + jsDiag.getSize().height;
                    }
                    final int decf = dec;
                    // When the bar is within dec of the top, the diagram grows by the shortfall
                    // and the bar is put back to dec, so there is always room to scroll up. For
                    // example, with dec 400 and value 150, the diagram grows by 250. The flag is
                    // cleared first so the setValue calls neither re-enter here nor let the
                    // horizontal listener overwrite the wanted abscissa.
                    if (e.getValue() < dec) {
                        react_to_event_of_the_vertical_bar = false;

                        System.out.println("\n\n[ incr " + (dec - e.getValue()));
                        diag.increase_height(dec - e.getValue(),
                                false);

                        JScrollBar hor = jsDiag.getHorizontalScrollBar();

                        System.out.println("  ici");

                        // Folds any pending drag offset into the target horizontal position so it
                        // is applied exactly once.
                        final int absi = diag.get_wanted_abscissa() + residual_abscissa;
                        residual_abscissa = 0;
                        // The first time, the bar values are applied via invokeLater, so the flag
                        // stays false until that queued task runs; the task also clears startup
                        // and repaints.
                        if (startup) {
                            EventQueue.invokeLater(() -> {
                                    hor.setValue(absi);
                                    adj.setValue(decf);
                                    react_to_event_of_the_vertical_bar = true;
                                    startup = false;
                                    repaint();
                                });
                        } else {
                            hor.setValue(absi);
                            adj.setValue(decf);
                            react_to_event_of_the_vertical_bar = true;
                        }

                        System.out.println("__incr " + (dec - e.getValue()) + "  nv:" + hor.getValue() + "\n]");

                    }


                }

            });

        // Records user horizontal scrolling as the diagram's wanted abscissa, but only while the
        // flag is set, so programmatic repositioning is not recorded.
        jsDiag.getHorizontalScrollBar()
                        .addAdjustmentListener(e -> {
                                if (react_to_event_of_the_vertical_bar) {
                                    diag.set_wanted_abscissa(e.getAdjustable()
                                                    .getValue());
                                }
                            });
        jsDiag.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Clicking the diagram selects the table column of the signal nearest the clicked
        // abscissa.
        diag.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        selectSignalAt(e.getX());
                    }
                });

        // Columns keep their width, and the table scrolls horizontally instead of squeezing them.
        tableOfSignals.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // The frame-level handler only receives drops, which icons_Came below accepts only for an
        // empty machine.
        setTransferHandler(new Icon_Transfer_Handler(false, false));

        tableOfSignals.setTransferHandler(new Icon_Transfer_Handler(true, true));
        tableOfSignals.setDragEnabled(true);

        // Exactly one column can be selected, so the selected column index is the selected signal
        // index.
        tableOfSignals.setRowSelectionAllowed(false);
        tableOfSignals.setColumnSelectionAllowed(true);
        tableOfSignals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setSize(500, 500);

        // These three registrations are undone in dispose.
        mW.add_Meta_Signal_client(this);
        mW.add_Signal_client(this);
        mW.add_Rule_client(this);

        JComponent jc = diag;

        // Dragging pans the view only after a right-button press has set previous_point.
        jc.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseDragged(MouseEvent e) {
                        if (previous_point != null) {
                            move_with_drag(e.getLocationOnScreen());
                        }
                    }
                });

          // Shift plus wheel zooms around the pointer by the factor 1 + rotation*0.05, passed as a
          // decimal string. For example, rotation 2 gives 1.1 and rotation -1 gives 0.95. The view
          // is then centred on the point returned by zoom_multiply.
          jc.addMouseWheelListener(e -> {
                  if (e.isShiftDown()) {
                      center_on(diag.zoom_multiply(Rational.value_of(
                                      ""
                                                      + (1 + e.getPreciseWheelRotation() * 0.05)),
                                      e.getPoint()));
                      e.consume();
                  }
              });

        jc.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // Only the right button starts a pan, so drags with other buttons leave
                        // the view still.
                        if (e.getButton() == MouseEvent.BUTTON3) {
                            previous_point = e.getLocationOnScreen();
                        } else {
                            previous_point = null;
                        }
                    }

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (e.getButton() == MouseEvent.BUTTON1) {
                            if (e.getClickCount() > 1) {
                                // A double left click zooms in by 120/100 around the clicked point
                                // and recentres.
                                center_on(diag.zoom_multiply(new Rational(120,100), e.getPoint()));

                            }
                        }

                    }

                });

        this.setVisible(true);
    }

    private void center_on(Point p) {
        // Subtracts half the viewport size so p lands in the middle. For example, p (500,400) with
        // a 200x100 viewport gives a horizontal value of 400 and a vertical value of 350.
        p = new Point(p.x - jsDiag.getWidth() / 2, p.y - jsDiag.getHeight() / 2);
        jsDiag.getVerticalScrollBar().setValue(p.y);
        jsDiag.getHorizontalScrollBar().setValue(p.x);
    }

    private void move_with_drag(Point point) {
        // The content follows the mouse: dragging right by 10 lowers the horizontal value by 10.
        // The vertical change may trigger the vertical listener, which then applies and zeroes
        // residual_abscissa, so the horizontal step is never added twice.
        Point diff = new Point(point.x - previous_point.x, point.y - previous_point.y);
        residual_abscissa = -diff.x;

        jsDiag.getVerticalScrollBar()
                .setValue(jsDiag.getVerticalScrollBar().getValue() - diff.y);
        jsDiag.getHorizontalScrollBar()
                .setValue(jsDiag.getHorizontalScrollBar().getValue() + residual_abscissa);

        // Stored so the next drag event moves only by the increment since this one.
        previous_point = point;
    }

    /**
     * True until the first diagram growth has been applied by its queued task.
     */
    private boolean startup = true;

    private boolean react_to_event_of_the_vertical_bar;

    private final JScrollPane jsDiag;

    private Color default_background;

    private Color default_foreground;

    final Space_And_Time_Diagramme_Viewer diag;

    private JTable tableOfSignals;

    /**
     * Set just before a drop calls add_Signal; created_signal reads it to scroll the new column
     * into view, then clears it.
     */
    private boolean show_the_next_signal_in_the_table;

    public void show_error(String s) {
        lbl_msg.setBackground(Color.black);
        lbl_msg.setForeground(Color.red);
        lbl_msg.setText(s);
    }

    public void remove_error_text() {
        lbl_msg.setBackground(default_background);
        lbl_msg.setForeground(default_foreground);
        lbl_msg.setText(" ");
    }

    /**
     * Selects in the table the signal whose start position is the nearest to the scene abscissa
     * of pixel column x (the first of equal ones).
     */
    private void selectSignalAt(int x) {
        // Converts pixel column x to a scene position, then scans every signal for the smallest
        // absolute distance. The strict comparison keeps the first of equal distances, and an
        // empty machine selects nothing.
        Rational position = diag.get_position_at(null, x);
        int nearest = -1;
        for (int c = 0; c < mW.get_number_of_signals(); c++) {
            if (nearest == -1 || distance(c, position).compareTo(distance(nearest, position)) < 0) {
                nearest = c;
            }
        }
        if (nearest != -1) {
            tableOfSignals.setColumnSelectionInterval(nearest, nearest);
            tableOfSignals.scrollRectToVisible(tableOfSignals.getCellRect(0, nearest, true));
        }
    }

    private Rational distance(int c, Rational position) {
        return mW.get_signal(c).get_Position().subtract(position).abs();
    }

    private void editSelectedMetaSignal() {
        if (tableOfSignals.getSelectedColumn() != -1) {
            mW.get_signal(tableOfSignals.getSelectedColumn())
                            .get_Meta_Signal_Wrapper().edit();
        }
    }

    private void clickSelectedSignal() {
        // Only row 1, the position, is editable, and clicking it clears any previous error
        // message.
        if (tableOfSignals.getSelectedColumn() != -1
                        && tableOfSignals.getSelectedRow() == 1) {
            remove_error_text();

            tableOfSignals.editCellAt(1,
                            tableOfSignals.getSelectedColumn());
        }
    }

    void printState() {
        System.out.println("State: ver:" + jsDiag.getVerticalScrollBar().getValue() + " hor: "
                + jsDiag.getHorizontalScrollBar().getValue());
    }

    private void deleteSelectedSignal() {
        // Any RuntimeException from the removal is printed rather than thrown out of the key
        // handler.
        try {
            if (tableOfSignals.getSelectedColumn() != -1) {
                mW.remove_Signal(mW.get_signal(tableOfSignals.getSelectedColumn()));
            }
        } catch (RuntimeException re) {
            re.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // Stops wrapper callbacks from reaching this frame once it is gone.
        mW.remove_Meta_Signal_client(this);
        mW.remove_Signal_client(this);
        mW.remove_Rule_client(this);
        super.dispose();
    }

    public void repaintImage() {
        if (diag != null) {
            // Recomputes the diagram width, then puts the horizontal bar back at the wanted
            // abscissa so a model change does not shift the view.
            diag.refresh_width();
            JScrollBar hor = jsDiag.getHorizontalScrollBar();
            final int i = diag.get_wanted_abscissa();
            hor.setValue(i);
        }
        repaint();
    }

    @Override
    public boolean icons_Came(List<I_Meta_Signal_Icon_Provider> ico,
                    TransferHandler.DropLocation dl) {
        remove_error_text();
        // A drop on the frame itself is accepted only when the machine has no signals; the first
        // icon's meta signal is then placed at position 0. Other drops are handled by the table.
        if (mW.get_number_of_signals() == 0) {
            mW.add_Signal(ico.get(0).get_icon().kW, new Rational(0L));
            return true;
        }
        return false;
    }

    @Override
    public boolean is_Loopback_Accepted_For_DND() {
        return false;
    }

    @Override
    public List<I_Meta_Signal_Icon_Provider> getSelectedValuesListForDnd() {
        // The frame offers nothing to drag.
        return null;
    }

    @Override
    public void removeElements(List<I_Meta_Signal_Icon_Provider> elts) {
    }

    /**
     * The signal table: column index equals signal index, row 0 shows icons and row 1 shows
     * positions.
     */
    private class JTableOfSignal extends JTable
            implements I_Meta_Signal_Icon_DND {

        private static final long serialVersionUID = 1L;

        public JTableOfSignal(AbstractTableModel tableModel) {
            super(tableModel);
        }

        @Override
        public boolean is_Loopback_Accepted_For_DND() {
            return true;
        }

        @Override
        public int getRowHeight(int r) {
            // Row 0 always reports height 70 to make room for the icon, whatever row height is
            // stored.
            return (r == 0) ? 70 : super.getRowHeight(r);
        }

        @Override
        public void removeElements(List<I_Meta_Signal_Icon_Provider> elts) {
            clearSelection();
            for (I_Meta_Signal_Icon_Provider i : elts) {
                // The elements are the Signal_Wrapper objects that getSelectedValuesListForDnd
                // returned from mW.get_signal.
                mW.remove_Signal((Signal_Wrapper) i);
            }
        }

        @Override
        public List<I_Meta_Signal_Icon_Provider> getSelectedValuesListForDnd() {
            remove_error_text();
            // One entry per selected column; with single selection that is at most one signal.
            List<I_Meta_Signal_Icon_Provider> res = new LinkedList<>();
            for (int column : getSelectedColumns()) {
                res.add(mW.get_signal(column));
            }
            return res;
        }


        @Override
        public boolean icons_Came(List<I_Meta_Signal_Icon_Provider> ico,
                        TransferHandler.DropLocation dl) {
            remove_error_text();

            JTable.DropLocation jdl = (DropLocation) dl;
            System.out.println("getIndex "
                            + jdl.getColumn()
                            + "   isInsert:" + jdl.isInsertColumn());
            final int position = jdl.getColumn();

            // Insert column
            try {
                // A drop onto a column rather than between columns is refused.
                if (!jdl.isInsertColumn()) {
                    return false;
                } else {
                    // Span from the first to the last signal position, used to size the offset for
                    // drops at either end.
                    Rational supp_signals = mW
                            .get_signal(mW.get_number_of_signals() - 1)
                            .get_Position().subtract(mW.get_signal(0)
                                    .get_Position());
                    Rational fivePerCent = new Rational(5, 100);

                    // Inside the table, the new signal goes midway between its neighbours; for
                    // example, positions 2 and 5 give 7/2.
                    if (position > 0
                            && position < mW.get_number_of_signals()) {
                        Rational left = mW.get_signal(position - 1)
                                .get_Position();
                        Rational rigth = mW.get_signal(position).get_Position();
                        show_the_next_signal_in_the_table = true;
                        mW.add_Signal(ico.get(0).get_icon().kW,
                                /* (left+rigth)/2 */
                                left.add(rigth).divide(2));
                    } else {
                        // A zero span, such as a single signal, is replaced by 1/(5/100) = 20, so
                        // the end offset becomes 1.
                        if (supp_signals.equals(Rational.ZERO)) {
                            supp_signals = fivePerCent.inverse();
                        }

                        Rational nb;
                        // At either end, the signal is placed 5% of the span beyond the end
                        // signal. For example, positions from 0 to 40 give -2 at the front or 42
                        // at the back.
                        if (position == 0) {
                            nb = mW.get_signal(0).get_Position()
                                    .subtract(supp_signals
                                            .multiply(fivePerCent));
                        } else {
                            nb = supp_signals.multiply(fivePerCent).add(
                                    mW.get_signal(mW.get_number_of_signals() - 1)
                                            .get_Position());
                        }

                        show_the_next_signal_in_the_table = true;
                        mW.add_Signal(ico.get(0).get_icon().kW, nb);
                    }
                }
            } catch (IllegalArgumentException ia) {
                show_error(ia.getMessage());

                return false;
            }
            return true;
        }

        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            if (row == 0) {
                // Row 0 values are the icon components themselves, and they are rendered directly
                // as the cell.
                return (table, value, isSelected, hasFocus,
                                rowIndex, columnIndex) -> (Component) value;
            } else {
                return super.getCellRenderer(row, column);
            }
        }

    }

    /**
     * Table model: row 0 holds the icons, row 1 the positions of the signals.
     */
    public class RecordTableModel extends AbstractTableModel {
        @Override
        public String getColumnName(int c) {
            return "";
        }

        /**
         * The column count changes, so the whole structure is rebuilt; the index is not used.
         */
        public void element_added(int index) {
            fireTableStructureChanged();
        }

        public void element_removed(int index) {
            fireTableStructureChanged();
        }

        public void element_changed(int index) {
            // Only values changed, so the columns are kept.
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return 2;
        }

        @Override
        public int getColumnCount() {
            return mW.get_number_of_signals();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Signal_Wrapper sw = mW.get_signal(columnIndex);
            Object value = null;
            if (sw == null) {
                return null;
            } else {
                switch (rowIndex) {
                case 0:
                    value = sw.get_Meta_Signal_Wrapper().get_icon();
                    break;
                case 1:
                    value = sw.get_Position();
                    break;
                default:
                    break;
                }
            }

            return value;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the position row is editable; the icon row is read-only.
            if (rowIndex == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            switch (rowIndex) {
            case 1:
                // The edited text is parsed as a Rational and saved with the signal's current meta
                // signal. A false result shows an error and leaves the position unchanged in the
                // model.
                if (!mW.get_signal(columnIndex).save(mW.get_signal(columnIndex)
                                .get_Meta_Signal_Wrapper(), Rational.value_of(aValue.toString()))) {
                    show_error("Error: you cannot save this signal here");
                }
                break;
            }
        }
    }

    /**
     * Meta-signal and rule events only redraw the diagram; signal events also update the table.
     */
    @Override
    public void has_changed_meta_signal(Meta_Signal_Wrapper kw) {
        repaintImage();
    }

    @Override
    public void created_meta_signal(Meta_Signal_Wrapper kw) {
        repaintImage();
    }

    @Override
    public void deleted_meta_signal(Meta_Signal_Wrapper kw) {
        repaintImage();
    }

    @Override
    public void has_changed_signal(Signal_Wrapper x) {
        // Refreshes the table cells, reapplies the icon row height, and redraws.
        tableModel.element_changed(mW.indexOf(x));
        debugJava_setRowHeight();
        repaintImage();
    }

    @Override
    public void created_signal(Signal_Wrapper x) {
        tableModel.element_added(mW.indexOf(x));
        debugJava_setRowHeight();
        repaintImage();

        if (show_the_next_signal_in_the_table) {
            System.out.println("created_signal " + mW.indexOf(x));
            // Scrolls to an estimated column rectangle 82 pixels per column and 80 wide; index 3
            // gives x 246. This happens only for signals created by a table drop.
            tableOfSignals.scrollRectToVisible(new Rectangle(mW.indexOf(x) * 82, 0, 80, row_height));
            show_the_next_signal_in_the_table = false;
        }
    }

    @Override
    public void deleted_signal(Signal_Wrapper x) {
        tableModel.element_removed(mW.indexOf(x));
        debugJava_setRowHeight();
        repaintImage();
    }

    @Override
    public void ruleChanged(Collision_Rule_Wrapper rW) {
        repaintImage();
    }

    @Override
    public void ruleCreated(Collision_Rule_Wrapper k) {
        repaintImage();
    }

    @Override
    public void ruleRemoved(Collision_Rule_Wrapper rW) {
        repaintImage();
    }

    /**
     * Called after each table model event; the row-height reset is queued so it runs after the
     * table has processed that event.
     */
    private void debugJava_setRowHeight() {
        // Deferred to the event queue
        EventQueue.invokeLater(() -> tableOfSignals.setRowHeight(0, row_height));
    }

    /**
     * Height used for the icon row and for the scroll rectangle of a newly created column.
     */
    private static int row_height = 70;

}
