/*
 * Internal frame that edits one meta-signal's id, speed and colour, or creates a new one for a
 * signal machine, with a canvas preview that shows the speed as a line. Both constructors build
 * the same form through buildFrame, then paint the preview through applyColor, which redraws from
 * the current speed field and colour button. OK calls save, which either adds the signal to the
 * machine or updates the existing wrapper, and then disposes. dispose tells the wrapper, when
 * there is one, that its editor is gone.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class Meta_Signal_Editor extends JInternalFrame
{
	static final String FRAME_TITLE = "Signal: ";
	static final int CANVAS_SIZE = 100;
	/**
	 * Null while a new meta-signal is being created, until a successful save stores the wrapper
	 * returned by the machine.
	 */
	private Meta_Signal_Wrapper	kW;
	private final Signal_Machine_Wrapper mW;
	final JButton jbClose = new JButton("Cancel");
	final JButton jbSave = new JButton("OK");
	final JButton jbColor = new JButton("   ");
	final Stable_Canvas sc = new Stable_Canvas(CANVAS_SIZE, CANVAS_SIZE);
	private JTextField jtfId;
	private final RationalEdit reSpeed;

	// when the meta-signal is already created
	public Meta_Signal_Editor(Meta_Signal_Wrapper meta_signal_wrapper)
	{
		// reSpeed is created before buildFrame because the form places it, and the id text is set
		// after buildFrame because jtfId is only created there.
		super(FRAME_TITLE + meta_signal_wrapper.get_id());
		kW = meta_signal_wrapper;
		mW = kW.machine;
		reSpeed = new RationalEdit(kW.get_speed());
		buildFrame();
		jtfId.setText(kW.get_id());
		applyColor(kW.get_absolute_color());
		Desktop_Utilities.set_dispose_on_escape(this);
	}

	// when start for creating the meta-signal
	public Meta_Signal_Editor(Signal_Machine_Wrapper mW)
	{
		// No wrapper is given here, so kW stays null and save goes through add_meta_signal.
		super(FRAME_TITLE);
		this.mW = mW;
		reSpeed = new RationalEdit(Rational.ONE);

		buildFrame();
		applyColor(Color.black);
		Desktop_Utilities.set_dispose_on_escape(this);
	}

	private void buildFrame()
	{
		// GridBagLayout
		GridBagLayout gridbag = new GridBagLayout();
		getContentPane().setLayout(gridbag);

		JButton jbNI = new JButton("new");
		SwingUtil.addComposantFill(getContentPane(), gridbag, jbNI, 0, 0, 1, 1);
		SwingUtil.addComposantFill(getContentPane(), gridbag, new JLabel(" Id"), 1, 0, 1, 1);
		SwingUtil.addComposantFill(getContentPane(), gridbag, jtfId = new JTextField(), 2, 0, 3, 1);

		SwingUtil.addComposantFill(getContentPane(), gridbag, new JLabel(" Speed"), 0, 1, 2, 1);
		jbNI.setMargin(new Insets(2, 2, 2, 2));
		// The "new" button asks the machine for an id and replaces the id field's text with it.
		jbNI.addActionListener(e -> {jtfId.setText(mW.findNewId());});

		SwingUtil.addComposantFill(getContentPane(), gridbag, reSpeed, 2, 1, 3, 1);
		// The preview follows the speed field only when that field gains or loses focus.
		reSpeed.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				updatePQ();
			}

			public void focusLost(FocusEvent e)
			{
				updatePQ();
			}
		});
		
		SwingUtil.addComposantFill(getContentPane(), gridbag, new JLabel(" Color"), 0, 2, 2, 1);
		SwingUtil.addComposantFill(getContentPane(), gridbag, jbColor, 2, 2, 3, 1);
		jbColor.addActionListener(e -> {
			// A null result from the dialog leaves the colour unchanged.
			Color nc = mW.showColorDialog(jbColor.getBackground());
			if (nc != null)
				applyColor(nc);
		});

		SwingUtil.addComposantFill(getContentPane(), gridbag, sc, 6, 0, 1, 4);
		SwingUtil.addComposantFill(getContentPane(), gridbag, jbClose, 0, 3, 2, 1);
		SwingUtil.addComposantFill(getContentPane(), gridbag, jbSave, 2, 3, 3, 1);

		// Listeners
		jbClose.addActionListener(e -> {close();});

		jbSave.addActionListener(e -> {
			try
			{
				save();
			} catch (Exception_Save_Change sce)
			{
				mW.showErrorMessage("Save aborded\n" + sce.getMessage(), "save aborded");
			}
		});
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent e)
			{
				close();
			}
		});
		pack();
		setVisible(true);
	}

	private void close()
	{
		dispose();
	}

	public void dispose()
	{
		// After the first save of a new signal, kW is the wrapper just added, so that wrapper is
		// told as well.
		if (kW != null)
		kW.edit_disposed();
		super.dispose();
	}

	void drawSignal()
	{
		sc.set_color(jbColor.getBackground());
		// The line goes through the centre (50,50). When the speed's magnitude is below one, dx is
		// scaled by the speed and dy stays at the half size; otherwise dy is scaled by 1/speed.
		// Speed 1/2 gives dx 25 and dy 50, a line from (25,100) to (75,0). Speed 2 gives dy 25 and
		// dx 50, from (0,75) to (100,25). Speed 0 gives a vertical line, so inverse is only taken
		// when |speed| is at least one.
		int scSH = CANVAS_SIZE / 2;
		int dx = scSH;
		int dy = scSH;
		Rational speed = reSpeed.getRational();
		if (speed.abs().compareTo(Rational.ONE) < 0)
			dx = (int) speed.multiply(scSH).approx();
		else
			dy = (int) speed.inverse().multiply(scSH).approx();
		sc.clear();
		sc.draw_line(scSH - dx, scSH + dy, scSH + dx, scSH - dy);
	}

	void save()
	{
		// The id is trimmed and written back, so an id made only of spaces counts as empty.
		String id = jtfId.getText().trim();
		jtfId.setText(id);
		if (jtfId.getText().equals(""))
			throw new Exception_Save_Change("Please provide an id");
		// The frame closes only on success; an empty or duplicate id, or a speed that clashes in a
		// rule, raises Exception_Save_Change, which leaves it open, and the OK listener shows the
		// message.
		try
		{
			Rational speed = reSpeed.getRational();
			if (kW == null)
				kW = mW.add_meta_signal(id, speed, jbColor.getBackground());
			else
				kW.set_id_speed_color(id, speed, jbColor.getBackground());
			dispose();
		} catch (Exception_Meta_Signal_Already_Present ex)
		{
			throw new Exception_Save_Change("Id already present... cause conflicts.");
		} catch (Exception_Identical_Speed ex)
		{
			throw new Exception_Save_Change("Speed refused, it clashes in a collision rule, which is now marked illegal:" + ex.getMessage());
		}
		
		
	}

	void applyColor(Color c)
	{
		jbColor.setBackground(c);
		drawSignal();
	}

	void updatePQ()
	{
		drawSignal();
	}
}
