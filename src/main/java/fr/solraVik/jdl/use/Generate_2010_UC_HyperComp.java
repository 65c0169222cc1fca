/*
 * Writes two sets of signal-machine figures into one output folder. make_full_picture wires two
 * reversible stacks to four state signals that cycle p, q, r, s, runs a fixed number of collisions
 * and writes a PDF. It then clears the run, rebuilds the same start, adds shrinking signals and
 * runs longer for a second PDF. faire_moitie builds a three-rule machine that places a new M
 * between M and MM, and writes LaTeX snapshots between single collisions. main creates the folder
 * first, and each generator catches its own IOException, so a failure in the first still lets the
 * second run.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.conservative.Stack_2p2_Rev;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.operator.Reversible_Conservative_Shrinking;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2010_UC_HyperComp extends Generate
{
	
	//	Nombre d'iterations pour les diagrammes
	private static final int	ITER_NBR_SCALE_NORMAL	= 47;
	private static final int	ITER_NBR_SCALE_SHRINK	= 250;
	
	
	private static final String	LOCATION_FIG_BASE		= "./Output/Use/2010_UC_HyperComp/";
	
	private static final String	PREFIX_NOT_TO_COMPILE	= LOCATION_FIG_BASE + "fig___";
	
	private static final String	PREFIX_TO_COMPILE		= LOCATION_FIG_BASE + "fig_K_";
	private static final String	PREFIX_GENERATED		= LOCATION_FIG_BASE + "fig_";
	
	
	
	

	

	
	/**
	 * Reading the add_meta_signal numbers as speeds: div starts at -1 with speed 3 and hits M at 0
	 * at t=1/3, giving hi (speed 1) and lo (speed 3). lo reaches MM at 1 at t=2/3 and returns as
	 * back (speed -3). hi is at t-1/3 and back is at 3-3t, so they meet at t=5/6, position 1/2,
	 * where the new M appears.
	 */
	private static void faire_moitie()
	{
		
		try
		{
			I_Signal_Machine sm = AGC_Center.create_signal_machine();
			I_Run run = sm.create_configuration().run();
			
			I_Meta_Signal m = sm.add_meta_signal("M", 0);
			I_Meta_Signal mm = sm.add_meta_signal("MM", 0);
			I_Meta_Signal div = sm.add_meta_signal("div", 3);
			I_Meta_Signal lo = sm.add_meta_signal("lo", 3);
			I_Meta_Signal hi = sm.add_meta_signal("hi", 1);
			I_Meta_Signal back = sm.add_meta_signal("back", -3);
			
			sm.rule(div, m).to(m, hi, lo);
			sm.rule(lo, mm).to(back, mm);
			sm.rule(hi, back).to(m);
			
			
			run.add_signal(m, 0);
			run.add_signal(mm, 1);
			
			Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
			
			d_l.set_signal_latex_cmd(m, "\\DrawSigMLLeft");
			d_l.set_signal_latex_cmd(mm, "\\DrawSigMLRight");
			d_l.set_signal_latex_cmd(div, "\\DrawSigDivLAboveU");
			d_l.set_signal_latex_cmd(lo, "\\DrawSigLoLAboveU");
			d_l.set_signal_latex_cmd(hi, "\\DrawSigHiLAboveU");
			d_l.set_signal_latex_cmd(back, "\\DrawSigBackLAboveU");
			
			
			d_l.add_package("h_agc");
			d_l.add_input("../Voc_moitie.tex");
			d_l.set_unit("10em");
			d_l.set_added_relative_duration_forecasted_collision(new Rational(90, 100));
			
			// The first snapshot is clipped at 8/30 and is taken before div is added, so it shows
			// only M and MM.
			d_l.set_clip_end(new Rational(8,30));
			d_l.write_diagram(LOCATION_FIG_BASE + "fig_K_moitie_1");
			
			run.add_signal(div, -1);
			d_l.reset_clippping();
			d_l.write_diagram(LOCATION_FIG_BASE + "fig_K_moitie_2");
			// Each call advances exactly one collision, in time order: div with M, then lo with
			// MM, then hi with back. Snapshots 3 to 5 therefore show the construction after one,
			// two and three collisions.
			run.make_next_collision();
			d_l.write_diagram(LOCATION_FIG_BASE + "fig_K_moitie_3");
			run.make_next_collision();
			d_l.write_diagram(LOCATION_FIG_BASE + "fig_K_moitie_4");
			run.make_next_collision();
			
			d_l.set_added_relative_duration_no_collision(new Rational(1, 2));
			d_l.write_diagram(LOCATION_FIG_BASE + "fig_K_moitie_5");
			
			
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	public static void main(String[] args) throws IOException {
		// createDirectories also builds missing parents and does not fail if the folder exists, so
		// the writers below can always open their target paths.
		Files.createDirectories(Paths.get(LOCATION_FIG_BASE));
		make_full_picture();
		
		faire_moitie();
		
	}
	
	
	private static void make_full_picture()
	{
		try
		{
			System.out.println("### GENERATE FIGURE for 010_UC_Hypernet  ###");
			
			Signal_Machine_2p2 mach = new Signal_Machine_2p2();

			Stack_2p2_Rev stack_left  = new Stack_2p2_Rev(3, new Rational(1L), mach);
			
			Stack_2p2_Rev stack_right = new Stack_2p2_Rev(3, new Rational(-1L), mach);
			
			I_Meta_Signal state_p = mach.add_meta_signal("p", 0);
			I_Meta_Signal state_q = mach.add_meta_signal("q", 0);
			I_Meta_Signal state_r = mach.add_meta_signal("r", 0);
			I_Meta_Signal state_s = mach.add_meta_signal("s", 0);
			
			I_Meta_Signal a_l = stack_left.get_value(1);
			
			I_Meta_Signal ack_l = stack_left.store_ack;
			I_Meta_Signal ack_r = stack_right.store_ack;
			
			I_Meta_Signal get_l = stack_left.get_left;
			I_Meta_Signal get_r = stack_right.get_left;
			
			
			
			// In state p the left stack's values 1 and 3 are swapped and the state moves to q;
			// value 2 has no rule with p.
			mach.rule(a_l, state_p)                .to( stack_left.get_store(3),   state_q);
			mach.rule(stack_left.get_value(3), state_p)  .to( stack_left.get_store(1),       state_q);
			
			
			
			
			// The left stack's store acknowledgement hands control to the right stack by issuing
			// its get signal.
			mach.rule(ack_l, state_q).to(get_r, state_r);
			
			// In state r the right stack swaps values 1 and 2, the same pattern as p on the left.
			mach.rule(stack_right.get_value(1), state_r).to(stack_right.get_store(2),  state_s);
			mach.rule(stack_right.get_value(2), state_r).to(stack_right.get_store(1),  state_s);
			
			
			
			// The right acknowledgement requests the left stack again and returns to p, closing
			// the p, q, r, s cycle.
			mach.rule(ack_r, state_s).to(get_l, state_p);
			

			// The same starting amount is reused for all four builds, so the normal and shrunk
			// runs start from identical stacks.
			Rational initial_potion = Rational.ONE.divide(stack_left.value_max*stack_left.value_max);
			I_Run run = mach.create_configuration().run();
			stack_left.build(run, Rational.ZERO, Rational.ONE, initial_potion);
			stack_right.build(run, new Rational(2), new Rational(3), initial_potion);
			
			run.add_signal(a_l, 5, 4);
			run.add_signal(state_p, 3, 2);
			
			
			run.make_collision_step(ITER_NBR_SCALE_NORMAL);
			
			
			I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
			d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"all_normal");
			
			// ici on vide, et pour le shrink ...
			run.clear_all();
			stack_left.build(run, Rational.ZERO, Rational.ONE, initial_potion);
			stack_right.build(run, new Rational(2), new Rational(3), initial_potion);
			
			run.add_signal(a_l, 5, 4);
			run.add_signal(state_p, 3, 2);
			
			Reversible_Conservative_Shrinking sch = new Reversible_Conservative_Shrinking(mach);
			
			// The shrinking signals are placed on both sides of the configuration: two at -10/100
			// on the left and one at 110/100 on the right.
			run.add_signal_relative_position(sch.zag_left, new Rational(-10, 100));
			run.add_signal_relative_position(sch.border_left, new Rational(-10, 100));
			run.add_signal_relative_position(sch.border_right, new Rational(110, 100));
			
			run.make_collision_step(ITER_NBR_SCALE_SHRINK);
			d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
			d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"all_shrink");
			
		}
		catch (IOException ioe)
		{
			System.err.println("FAIL opening / reading\n" + ioe);
		}
		
		// Printed even after the catch, so it does not indicate that both PDFs were written.
		System.out.println("###  FINISHED  ###");
	}
	

}
