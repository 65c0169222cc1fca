/*
 * Checks that the new signal-machine API and the OLD one end up equivalent when both get the same
 * calls. One are_equal overload compares machines: it matches meta-signals by id, speed and
 * optionally colour, and it matches rules by the OLD output for the same inputs. The other
 * overload walks two signal sequences in step. test_new_old grows both machines one call at a time
 * and expects false while one side is ahead and true once they match. test_new_old_random builds
 * random machines, configurations and runs, and compares them after every step.
 */
package fr.solraVik.jdl.OLD.test.agc;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.util.Iterator;
import java.util.Random;

import org.junit.Assert;
import org.junit.jupiter.api.Test;

public class JUnit_AGC_vs_old implements I_Test_Signal_Machine_Constant
{
	/**
	 * Signals are matched by their place in each sequence, so both sides must list them in the
	 * same order. The size check comes first so that a shorter OLD side is caught before its
	 * iterator is advanced.
	 */
	private static boolean are_equal(final I_Configuration conf,final I_Configuration_OLD conf_old)
	{
		if(conf.size() != conf_old.size())
		{
			return false;
		}
		final Iterable<I_Signal> sig_it = conf.get_signals();
		final Iterator<I_Signal_OLD> sig_it_old = conf_old.get_signals().iterator();
		for(final I_Signal sig : sig_it)
		{
			final I_Signal_OLD sig_old = sig_it_old.next();
			if(!sig.get_meta_signal().id().equals(sig_old.get_meta_signal().get_id()) || !sig.get_position_start().equals(sig_old.get_position_start()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Rules are checked by asking the OLD machine for its output on each new rule's inputs, never
	 * by walking the OLD rules. So only the equal rule counts catch an extra OLD rule.
	 */
	private static boolean are_equal(final I_Signal_Machine m,final I_Signal_Machine_OLD m_old,final boolean test_color)
	{
		if(m.get_nbr_meta_signals() != m_old.get_nbr_meta_signals())
		{
			return false;
		}
		if(m.get_nbr_rules() != m_old.get_nbr_collision_rules())
		{
			return false;
		}
		for(final I_Meta_Signal ms : m.get_meta_signal_iterable())
		{
			final String id = ms.id();
			try
			{
				// An id the OLD machine lacks raises Exception_No_Such_Meta_Signal, and the catch
				// turns that into false.
				final I_Meta_Signal_OLD ms_old = m_old.get_meta_signal(id);
				if(!ms_old.speed().equals(ms.speed()))
				{
					return false;
				}
				if(test_color)
				{
					if(!ms_old.get_color().equals(ms.get_color()))
					{
						return false;
					}
				}
			} catch(final Exception_No_Such_Meta_Signal ensms)
			{
				return false;
			}
		}
		for(final I_Rule rule : m.get_rule_iterable())
		{
			final I_Rule_Out out         = rule.out();
			final I_Meta_Signal_OLD[] out_OLD = m_old.get_collision_rule_output(rule.in().stream().map(x -> m_old.get_meta_signal(x.id())).toArray(I_Meta_Signal_OLD[]::new));
			int nbr = 0;
			// Each new output id must occur in the OLD output, and the two lengths must match.
			// Only membership is tested, so the order of outputs does not matter.
			for(final I_Meta_Signal ms : out)
			{
				boolean found = false;
				nbr += 1;
				for(final I_Meta_Signal_OLD ms_old : out_OLD)
				{
					if(ms_old.get_id().equals(ms.id()))
					{
						found = true;
						break;
					}
				}
				if(!found)
				{
					return false;
				}
			}
			if(nbr != out_OLD.length)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Created without a seed, so each test run draws different speeds, rules and positions.
	 */
	private static Random random = new Random();

	@Test
	public void test_new_old_random()
	{
		final I_Signal_Machine sm         = AGC_Center.create_signal_machine();
		final I_Signal_Machine_OLD sm_old = AGC_Center_OLD.create_signal_machine_OLD();
		final String[] id_t               = { "black", "red", "blue", "orange", "DarkOrange", "purple", "green", "DarkGreen" };
		for(final String id : id_t)
		{
			// nextInt(4) gives 0 to 3, so every speed lies between -4 and -1: 0 gives -4 and 3
			// gives -1.
			final int speed = random.nextInt(4) - 4;
			sm.add_meta_signal(id, speed);
			sm_old.add_meta_signal(id, speed);
		}
		Assert.assertTrue(are_equal(sm, sm_old, true));
		for(final String id_1 : id_t)
		{
			for(final String id_2 : id_t)
			{
				// Pairs with equal speeds get no rule, and this includes each id paired with
				// itself. Both machines hold the same speeds, so reading id_2 from sm_old gives
				// the same result as reading it from sm.
				if(sm.get_meta_signal(id_1).speed().equals(sm_old.get_meta_signal(id_2).speed()))
				{
					continue;
				}
				final String[] id_in = { id_1, id_2 };
				final String id_out_1 = id_t[random.nextInt(id_t.length)];
				final String id_out_2 = id_t[random.nextInt(id_t.length)];
				final String id_out_3 = id_t[random.nextInt(id_t.length)];
				final String[] id_out;
				// The three random outputs are thinned so that no two kept ones share a speed. For
				// speeds -4, -4, -2 the first two match and the result is {id_out_1, id_out_3}.
				// For -4, -3, -3 the third matches the second and is dropped.
				if(!sm.get_meta_signal(id_out_1).speed().equals(sm.get_meta_signal(id_out_2).speed()))
				{
					if(sm.get_meta_signal(id_out_1).speed().equals(sm.get_meta_signal(id_out_3).speed()) || sm.get_meta_signal(id_out_2).speed().equals(sm.get_meta_signal(id_out_3).speed()))
					{
						id_out = new String[] { id_out_1, id_out_2 };
					} else
					{
						id_out = new String[] { id_out_1, id_out_2, id_out_3 };
					}
				}else
				{
					if(!sm.get_meta_signal(id_out_1).speed().equals(sm.get_meta_signal(id_out_3).speed()))
					{
						id_out = new String[] {id_out_1, id_out_3};
					} else
					{
						id_out = new String[] {id_out_1};
					}
				}
				sm.rule_id(id_in).to_id(id_out);
				sm_old.add_collision_rule_by_id(id_in, id_out);
				Assert.assertTrue(are_equal(sm, sm_old, true));
			}
		}
		// Each step adds 1 to 5, so start positions rise strictly from 0 and the tenth signal
		// starts at most at 45.
		Rational pos                      = Rational.ZERO;
		final I_Configuration conf        = sm.create_configuration();
		final I_Configuration_OLD conf_old = sm_old.create_configuration();
		for(int i = 0; i < 10; i += 1)
		{
			final String id = id_t[random.nextInt(id_t.length)];
			conf_old.add_signal(id, pos);
			conf.add_signal(id, pos);
			Assert.assertTrue(are_equal(conf, conf_old));
			pos = pos.add(random.nextInt(5) + 1L);
		}
		final I_Run run       = conf.run();
		final I_Run_OLD run_old = conf_old.run();
		for(int i = 0; i < 100; i += 1)
		{
			run.make_next_collision();
			run_old.make_next_collision();
			// Runs are compared through the configuration overload after every one of the 100
			// collisions.
			Assert.assertTrue(are_equal(run, run_old));
		}
	}

	@Test
	public void test_new_old()
	{
		final I_Signal_Machine m          = AGC_Center.create_signal_machine();
		final I_Signal_Machine_OLD m_old  = AGC_Center_OLD.create_signal_machine_OLD();
		Assert.assertTrue(are_equal(m, m_old, true));
		m.add_meta_signal("black", 0);
		Assert.assertFalse(are_equal(m, m_old, true));
		m_old.add_meta_signal("black", 0);
		Assert.assertTrue(are_equal(m, m_old, true));
		m_old.add_meta_signal("red", 1, 2);
		Assert.assertFalse(are_equal(m, m_old, true));
		m.add_meta_signal("red", 1, 2);
		Assert.assertTrue(are_equal(m, m_old, true));
		m.add_meta_signal("blue", 1);
		m_old.add_meta_signal("orange",-1);
		// Both machines now hold three meta-signals, so the counts agree. The lookup of blue in
		// the OLD machine fails, and that makes this false.
		Assert.assertFalse(are_equal(m, m_old, true));
		m.add_meta_signal("orange",-1);
		m_old.add_meta_signal("blue",1);
		Assert.assertTrue(are_equal(m, m_old, true));
		m.rule_id("blue","orange").to_id("blue","orange");
		// With a null output on the OLD side, the rule outputs differ even though the rule counts
		// agree.
		m_old.add_collision_rule_by_id(new String[] { "blue", "orange" }, null);
		Assert.assertFalse(are_equal(m, m_old, true));
		// Adding the same inputs again must leave the OLD machine with a single rule for them,
		// since the true that follows needs equal rule counts.
		m_old.add_collision_rule_by_id(I_Signal_Machine_OLD.in("blue", "orange"), I_Signal_Machine_OLD.out_id("blue", "orange"));
		Assert.assertTrue(are_equal(m, m_old, true));
		m_old.add_collision_rule_by_id(I_Signal_Machine_OLD.in("blue", "red"), I_Signal_Machine_OLD.out_id("blue", "orange"));
		// The OLD machine now has one rule more than the new one, so the count check fails.
		Assert.assertFalse(are_equal(m, m_old, true));
		m.rule_id("blue","red").to_id("blue","orange");
		Assert.assertTrue(are_equal(m, m_old, true));
	}
}
