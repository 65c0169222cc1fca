/*
 * Window that plays a signal-machine run as a movie, with a drawing area above RUN, Reset and
 * Close buttons. All timing and framing come from an A_Driver_Movie_SignalMachine_OLD. RUN starts
 * a background thread that rewinds the driver, then repeatedly advances it, regenerates the run,
 * repaints and sleeps delay_mili_second. Each paint lets the driver adjust the drawing bounds and
 * clipping, then draws the current run with Driver_Export_Graphics2D_OLD. The frame packs and
 * shows itself at the end of construction.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class Driver_Movie_JFrame_OLD extends JFrame
	{
	private static final long	serialVersionUID	= 1L;
	private final A_Driver_Movie_SignalMachine_OLD	dr_mov;
	private final JZone_Run	jp;
	private I_Run_OLD run;

	public Driver_Movie_JFrame_OLD(A_Driver_Movie_SignalMachine_OLD dr_mov, int width_initial,
			int height_initial)
		{
		this.dr_mov = dr_mov;
		// Generated before the drawing component exists, so the first paint has a run to draw
		// before RUN is pressed.
		run = dr_mov.generate_run();
		jp = new JZone_Run();
		// The preferred size is what pack uses to size the frame.
		jp.setPreferredSize( new Dimension( width_initial, height_initial ) );
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// The drawing area sits on row 1 across three columns, and the buttons go in columns 1 to
		// 3 of row 2.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		getContentPane().add(jp, gbc);
		JButton jb;
		jb = new JButton("RUN");
		jb.addActionListener(new Listener_Run());
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		getContentPane().add(jb, gbc);
		jb = new JButton("Reset");
		gbc.gridx = 2;
		jb.addActionListener(new Listener_Reset());
		getContentPane().add(jb, gbc);
		jb = new JButton("Close");
		gbc.gridx = 3;
		getContentPane().add(jb, gbc);
		jb.addActionListener(new Listener_Close());
		getContentPane().doLayout();
		getContentPane().validate();
		pack();
		setVisible(true);
		}


	class Listener_Close implements ActionListener
	{
	@Override
	public void actionPerformed(ActionEvent e)
		{
		dispose();
		}
	}


	class Listener_Reset implements ActionListener
	{
	@Override
	public void actionPerformed(ActionEvent e)
		{
		// Rewinds the driver without regenerating the run field, so the repaint draws the last run
		// with the rewound clipping.
		dr_mov.start();
		jp.repaint();
		}
	}


	/**
	 * Set and cleared by Thread_Run itself; RUN clicks are ignored while it is true.
	 */
	private boolean is_running = false;

		class Listener_Run implements ActionListener
		{
		@Override
		public void actionPerformed(ActionEvent e)
			{
			if(! is_running )
				{
				new Thread_Run().start();
				}
			}
		}


		class Thread_Run extends Thread {

		@Override
		public void run()
			{
			is_running = true;
			dr_mov.start();
			while(dr_mov.has_next())
				{
				// The driver is advanced before the run is regenerated, so each frame shows the
				// state after the step.
				dr_mov.next();
				run = dr_mov.generate_run();
				jp.repaint();
				try
					{
					Thread.sleep(dr_mov.delay_mili_second);
					}
				catch( InterruptedException ee )
					{
					// An interrupted sleep is only logged, and the loop goes on to the next frame.
					ee.printStackTrace();
					}
				}
			is_running = false;
			}
		}


		class JZone_Run extends JComponent
		{
		private static final long	serialVersionUID	= 1L;

		private void set_clip(Graphics2D g)
			{
			Rectangle bounds_rec = getBounds();
			// The driver may shrink the rectangle before it becomes the clip.
			dr_mov.locate_window(bounds_rec);
			g.setClip(bounds_rec);
			}


		JZone_Run()
			{
			// Rewinds the driver before any paint, so its step state is set for the first frame.
			dr_mov.start();
			// JComponent has no setResizable, so this resolves to the enclosing frame's method.
			setResizable(true);
			}

		@Override
		public void paint(Graphics g)
			{
			Graphics2D g2 = (Graphics2D) g;
			set_clip(g2);
			Rectangle bounds_rec = getBounds();
			g2.setColor(Color.WHITE);
			g2.fillRect(0, 0, bounds_rec.width, bounds_rec.height);
			// A new exporter is made for each paint, over whatever run the field holds at that
			// moment.
			Driver_Export_Graphics2D_OLD deg = new Driver_Export_Graphics2D_OLD(run, g2);
			dr_mov.make_clipping_rescale(deg);
			deg.draw();
			}

		}
	}
