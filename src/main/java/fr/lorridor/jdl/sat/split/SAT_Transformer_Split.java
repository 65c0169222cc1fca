package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;

public class SAT_Transformer_Split {

	/**
	 * How add_collision_rule mirrors a rule through the _sym twins.
	 */
	public enum Rule_Type {
		SYMMETRIZE_IN_OUT, SYMMETRIZE_IN, SYMMETRIZE_NONE,
	}

	/**
	 * Whether add_meta_signal creates a mirrored twin, and whether splitters re-emit both twins.
	 */
	public enum Meta_Signal_Type {
		SYMMETRIZE_AUTO, SYMMETRIZE_ONLY, SYMMETRIZE_NO,
	}

	private static boolean IS_DELAYED_DEFAULT = false;

	// Prefixe de début des meta-signal binaires
	private static final String PREFIX_DEFAULT = "sat";

	public static final String SUFFIX_SYMMETRIC_BASE = "_sym";

	public static final String PREFIX_SAT_SEP = "=";

	public static final String PREFIX_SEP_ID = ":";

	// Macro nom des signaux pour déclenchement du lancement SAT suivant
	public static final String PREFIX_SAT_LAUCH_NEXT_BACK = "sat_launch_next_back";

	public static final String ID_FUNCTION_END = "fct_end";

	// Commencement des identifiants des meta signaux de fin en SUCCES
	public static final String ID_FUNCTION_END_OK = "fct_end_ok";

	// Commencement des identifiants des meta signaux de fin en ECHEC
	public static final String ID_FUNCTION_END_KO = "fct_end_ko";

	// Meta signaux en retour du "Replie lorsque verifié"
	public static final String ID_FOLD_BACK_SUCCESS = "fold_back_success";

	// Meta signaux en retour du "Replie lorsque NON verifié"
	public static final String ID_FOLD_BACK_FAILURE = "fold_back_failure";

	public static final String ID_SPLITTER_LEFT = "splitter_left";

	public static final String ID_SPLITTER_RIGHT = "splitter_right";

	public static final String ID_BOTTOM_LEFT = "bottom_left";

	public static final String ID_BOTTOM_RIGHT = "bottom_right";

	// Macro nom du méta-signal qui lance la SAT
	public static final String ID_START = "start";

	// Macro nom du méta-signal de départ, relancé après le premier mur
	public static final String ID_START_R = "start_r";

	// Macro nom identifiant le méta-signal qui stoppe la SAT sur condition
	// négative
	public static final String ID_FAILURE = "failure";

	// Macro nom identifiant le méta-signal qui stoppe la SAT sur condition
	// positive
	public static final String ID_SUCCESS = "success";

	// Macro nom identifiant les murs
	public static final String ID_WALL = "wall";

	// Macro nom du bras "gauche" du levier
	public static final String ID_ARM_LL = "arm_ll";

	// Macro nom du bras "droit" du levier
	public static final String ID_ARM_RR = "arm_rr";

	// Macro préfixe identifiant des méta signaux qui "farfouille" la SAT
	public static final String ID_FOLD_R = "fold_spread_r";

	// Macro préfixe identifiant des métas signaux linkés à une variable SAT
	// "l"
	public static final String ID_VAR_BUILDER_L = "var_builder_l";

	// Macro préfixe identifiant des métas signaux linkés à une variable SAT
	// "r"
	public static final String ID_VAR_BUILDER_R = "var_builder_r";

	// Macro préfixe identifiant le méta signal de génération de la SAT
	// partant vers la gauche
	public static final String ID_SAT_GENERATOR_L = "sat_generator_l";

	// Macro préfixe identifiant le méta signal d'arrêt de la génération de la
	// SAT
	public static final String ID_SAT_GENERATOR_R = "sat_generator_r";

	// Macro préfixe le meta signal vertical utilisé pour générer la SAT
	public static final String ID_SAT_GENERATOR_WALL_R = "sat_generator_wall_r";

	public static final Rational SPEED_ZERO = Rational.ZERO;

	public static final Rational SPEED = Rational.ONE;

	public static final Rational SPEED_BACKWARD = Rational.MINUS_ONE;

	public static final Rational SPEED_SLOW = new Rational(37, 83);

	public static final Rational SPEED_SLOW_BACKWARD = SPEED_SLOW.negate();

	public static final Rational SPEED_FAST = new Rational(3);

	public static final Rational SPEED_FAST_BACKWARD = SPEED_FAST.negate();

	// Vitesse de replis des bras (utilisé pour composer avec) FULL
	public static final Rational SPEED_FOLD = SPEED_FAST;

	// Vitesse du SAT en phase "droite" (utilisé pour composer avec) FULL
	public static final Rational SPEED_SAT_START_L = SPEED_FAST_BACKWARD
			.multiply(2);

	// couleur des méta signaux binaire
	public static final Color COLOR_TRUE = Color.GREEN;

	// couleur des méta signaux en erreur
	public static final Color COLOR_FALSE = Color.RED;

	// couleur des méta signaux de fin de fonction SAT
	public static final Color COLOR_FUNCTION_END = Color.BLACK;

	// couleur des méta signaux de lancement
	public static final Color COLOR_SAT_LAUCH_NEXT_SPEED = Color.CYAN;

	// couleur des deux signaux du levier
	public static final Color COLOR_SPLITTER = Color.BLACK;

	public static final Color COLOR_BOTTOM = Color.BLUE;

	public static final Color COLOR_START = Color.BLUE;

	public static final Color COLOR_ARM = Color.DARK_GRAY;

	public static final Color COLOR_SPREAD = Color.CYAN;

	// delais pour la construction des variables afin dinterdir une double
	// generation par SPLITTER
	public final boolean is_delayed;

	public final SAT_Formula_Split sat_formula;

	public final I_Signal_Machine sm;

	// Prefixe utilisé pour les meta-signaux de la SAT
	public final String prefix;

	public final String suffixe_symmetric;

	public final I_Meta_Signal splitter_left;

	public final I_Meta_Signal splitter_right;

	public final I_Meta_Signal bottom_left;

	public final I_Meta_Signal bottom_right;

	// Meta signal de départ de la construction de la SAT
	public final I_Meta_Signal start;

	// Meta signal de départ de la construction de la SAT
	public final I_Meta_Signal start_r;

	// Meta signal désignant les murs verticaux
	public final I_Meta_Signal wall;

	// Meta signal de lancement de la fonction de fin de la SAT avec valeur
	// falsifié
	public final I_Meta_Signal failure;

	// Meta signal de lancement de la fonction de fin de la SAT avec valeur
	// vérifiée
	public final I_Meta_Signal success;

	// Bras "gauche" du levier
	public final I_Meta_Signal arm_ll;

	// Bras "droit" du levier
	public final I_Meta_Signal arm_rr;

	private final I_Meta_Signal var_builder_r[];

	private final I_Meta_Signal var_builder_l[];

	public final I_Meta_Signal sat_generator_r;

	public final I_Meta_Signal sat_generator_l;

	public final I_Meta_Signal sat_generator_wall;

	public final I_Meta_Signal fold_spread_r;

	public final I_Meta_Signal fold_spread_l;

	public final I_Meta_Signal fold_back_success_r;

	public final I_Meta_Signal fold_back_success_l;

	public final I_Meta_Signal fold_back_failure_r;

	public final I_Meta_Signal fold_back_failure_l;

	// Meta signal de lancement d'un méta binaire
	public final I_Meta_Signal meta_signal_function_end;

	// Meta signal de lancement d'un méta binaire succès
	public final I_Meta_Signal meta_signal_function_end_success;

	// Meta signal de lancement d'un méta binaire échec
	public final I_Meta_Signal meta_signal_function_end_filure;

	private int sat_launch_back_id = 1;

	// Meta-signal préalable dans la construction de la SAT
	private I_Meta_Signal sat_launch_previous;

	PrintStream stream_command;

	Driver_Export_LaTeX dltx;

	public SAT_Transformer_Split(SAT_Formula_Split sat_formula,
			I_Signal_Machine sm) {
		this(sat_formula, sm, PREFIX_DEFAULT);
	}

	public SAT_Transformer_Split(SAT_Formula_Split sat_formula,
			I_Signal_Machine sm, String prefix_base) {
		this(sat_formula, sm, prefix_base, IS_DELAYED_DEFAULT);
	}

	public SAT_Transformer_Split(SAT_Formula_Split sat_formula,
			I_Signal_Machine sm, boolean is_delayed) {
		this(sat_formula, sm, PREFIX_DEFAULT, is_delayed);
	}

	public SAT_Transformer_Split(SAT_Formula_Split sat_formula,
			I_Signal_Machine sm, String prefix_base, boolean is_delayed) {
		this.is_delayed = is_delayed;
		this.sm = sm;
		this.sat_formula = sat_formula;

		// prefix and suffixe_symmetric must be set before any add_meta_signal call, because every
		// signal name, get_meta_signal lookup and symmetric lookup is built from them.
		prefix = I_Signal_Machine_Operator_Utilities.find_prefix(prefix_base, sm)
				+ PREFIX_SAT_SEP; 
		suffixe_symmetric = I_Signal_Machine_Operator_Utilities.find_suffix(
				SUFFIX_SYMMETRIC_BASE, sm); 

		// The splitters are created first. SYMMETRIZE_AUTO signals later emit rules that reference
		// them.
		splitter_left = add_meta_signal_motionless(ID_SPLITTER_LEFT,
				COLOR_SPLITTER, Meta_Signal_Type.SYMMETRIZE_NO); 
		splitter_right = add_meta_signal_motionless(ID_SPLITTER_RIGHT,
				COLOR_SPLITTER, Meta_Signal_Type.SYMMETRIZE_NO); 

		if (is_delayed) {
			bottom_left = add_meta_signal_motionless(ID_BOTTOM_LEFT,
					COLOR_BOTTOM, Meta_Signal_Type.SYMMETRIZE_NO); 
			bottom_right = add_meta_signal_motionless(ID_BOTTOM_RIGHT,
					COLOR_BOTTOM, Meta_Signal_Type.SYMMETRIZE_NO); 
		} else {
			// When not delayed, the bottom signals do not exist. Every rule below picks the
			// splitter in their place through is_delayed ? bottom : splitter.
			bottom_left = bottom_right = null;
		}
		start = add_meta_signal_forward_faster(ID_START, COLOR_START,
				Meta_Signal_Type.SYMMETRIZE_NO); 
		start_r = add_meta_signal_forward_faster(ID_START_R, COLOR_START,
				Meta_Signal_Type.SYMMETRIZE_NO); 

		failure = add_meta_signal_motionless(ID_FAILURE, COLOR_FALSE,
				Meta_Signal_Type.SYMMETRIZE_ONLY); 
		success = add_meta_signal_motionless(ID_SUCCESS, COLOR_TRUE,
				Meta_Signal_Type.SYMMETRIZE_ONLY); 

		wall = add_meta_signal_motionless(ID_WALL, COLOR_SPLITTER,
				Meta_Signal_Type.SYMMETRIZE_NO); 

		arm_ll = add_meta_signal_backward_faster(ID_ARM_LL, COLOR_ARM,
				Meta_Signal_Type.SYMMETRIZE_ONLY); 
		arm_rr = add_meta_signal_forward_faster(ID_ARM_RR, COLOR_ARM,
				Meta_Signal_Type.SYMMETRIZE_ONLY); 

		fold_spread_r = add_meta_signal_forward(ID_FOLD_R, COLOR_SPREAD,
				Meta_Signal_Type.SYMMETRIZE_AUTO);
		// fold_spread_l is the _sym twin that add_meta_signal created for fold_spread_r.
		fold_spread_l = get_symmetric_meta_signal(fold_spread_r);

		fold_back_success_r = add_meta_signal(ID_FOLD_BACK_SUCCESS, SPEED_FOLD,
				COLOR_TRUE, Meta_Signal_Type.SYMMETRIZE_ONLY);
		fold_back_success_l = get_symmetric_meta_signal(fold_back_success_r);

		fold_back_failure_r = add_meta_signal(ID_FOLD_BACK_FAILURE, SPEED_FOLD,
				COLOR_FALSE, Meta_Signal_Type.SYMMETRIZE_ONLY);
		fold_back_failure_l = get_symmetric_meta_signal(fold_back_failure_r);

		meta_signal_function_end = add_meta_signal_forward(ID_FUNCTION_END,
				COLOR_FUNCTION_END, Meta_Signal_Type.SYMMETRIZE_AUTO); 
		meta_signal_function_end_success = add_meta_signal_forward(
				ID_FUNCTION_END_OK, COLOR_TRUE, Meta_Signal_Type.SYMMETRIZE_AUTO); 
		meta_signal_function_end_filure = add_meta_signal_forward(
				ID_FUNCTION_END_KO, COLOR_FALSE, Meta_Signal_Type.SYMMETRIZE_AUTO); 

		// SYMMETRIZE_IN adds the mirrored inputs with the same output, so success is emitted in
		// its unmirrored form from either direction.
		add_collision_rule(new I_Meta_Signal[] {
				meta_signal_function_end_success,
				is_delayed ? bottom_right : splitter_right },
				new I_Meta_Signal[] { this.success }, Rule_Type.SYMMETRIZE_IN);

		add_collision_rule(new I_Meta_Signal[] {
				meta_signal_function_end_success,
				is_delayed ? bottom_left : splitter_left },
				new I_Meta_Signal[] { this.success }, Rule_Type.SYMMETRIZE_IN);

		add_collision_rule(new I_Meta_Signal[] {
				meta_signal_function_end_filure,
				is_delayed ? bottom_left : splitter_left },
				new I_Meta_Signal[] { this.failure }, Rule_Type.SYMMETRIZE_IN);

		add_collision_rule(new I_Meta_Signal[] {
				meta_signal_function_end_filure,
				is_delayed ? bottom_right : splitter_right },
				new I_Meta_Signal[] { this.failure }, Rule_Type.SYMMETRIZE_IN);

		{ // Ajout des rules de collision pour la réconstruction de la formule
			sat_formula.generate_meta_signals_collisions_rules(this,
					PREFIX_SEP_ID);
			add_collision_rule(new I_Meta_Signal[] {
					meta_signal_function_end, sat_formula.return_true },
					new I_Meta_Signal[] { meta_signal_function_end_success },
					Rule_Type.SYMMETRIZE_IN_OUT);
			add_collision_rule(new I_Meta_Signal[] {
					meta_signal_function_end, sat_formula.return_false },
					new I_Meta_Signal[] { meta_signal_function_end_filure },
					Rule_Type.SYMMETRIZE_IN_OUT);
		}

		// Variable indices run from 0 to get_var_index_max(), so one slot is needed per index.
		final int variables_nbr = sat_formula.get_var_index_max() + 1;
		{// Ajout des méta signaux lié aux variables.
			var_builder_r = new I_Meta_Signal[variables_nbr];
			var_builder_l = new I_Meta_Signal[variables_nbr];
			// Hues fall linearly from 0.625 to 0.475 across the variables. The hue arithmetic is
			// done in float, so there is no integer truncation. For example, 3 variables give
			// 0.625, 0.55 and 0.475.
			for (int i = 0; i < variables_nbr; i++) {
				// TODO Mettre un plus joli algo de degrader de couleur que:
				//le chaos linéaire!
				final float hue = 0.625f - 0.15f * i / (variables_nbr - 1);
				var_builder_r[i] = add_meta_signal_forward(ID_VAR_BUILDER_R + i,
						Color.getHSBColor(hue, 1, 1), Meta_Signal_Type.SYMMETRIZE_NO);
				var_builder_l[i] = add_meta_signal_backward(ID_VAR_BUILDER_L + i,
						Color.getHSBColor(hue, 1, 1), Meta_Signal_Type.SYMMETRIZE_NO);
			}
		}

		{// collisions entre le mur et les bras
			add_collision_rule(new I_Meta_Signal[] { 
					wall, 
					this.arm_rr },
					new I_Meta_Signal[] { 
							wall, 
							this.arm_ll },
					Rule_Type.SYMMETRIZE_NONE
					); 
			add_collision_rule(new I_Meta_Signal[] { 
					wall, 
					this.arm_ll },
					new I_Meta_Signal[] { 
							wall, 
							this.arm_rr },
					Rule_Type.SYMMETRIZE_NONE
					);
		}
		
		{ 
			// Input and output arrays are refilled on each iteration. Slots 1, 3 and 4 hold the
			// arms, fixed before the loop; slots 0, 2 and the output's slot 1 change per variable.
			final I_Meta_Signal before_l[] = new I_Meta_Signal[2];
			before_l[1] = this.arm_rr; 
			final I_Meta_Signal before_r[] = new I_Meta_Signal[2];
			before_r[1] = this.arm_ll; 
			final I_Meta_Signal after[] = new I_Meta_Signal[5];
			after[3] = this.arm_ll;
			after[4] = this.arm_rr;

			// When var_builder i meets the opposite arm, it spawns both builders for i + 1, a
			// splitter, and both arms. The last index is handled separately below, so with a
			// single variable this loop adds nothing.
			for (int i = 0; i < variables_nbr - 1; i++) { 
				//collisions entre les metas de semaphore de variables
				before_l[0] = var_builder_l[i]; 
				before_r[0] = var_builder_r[i]; 

				after[0] = var_builder_r[i + 1]; 
				after[1] = var_builder_l[i + 1]; 

				after[2] = splitter_left;
				add_collision_rule(before_l, after, Rule_Type.SYMMETRIZE_NONE);

				after[2] = splitter_right;
				add_collision_rule(before_r, after, Rule_Type.SYMMETRIZE_NONE);
			} 
			{ // collisions avec la derniere des metas de semaphore de variables
				// The last builder meeting an arm absorbs the arm and leaves only a bottom
				// (delayed) or a splitter, which ends the variable tree.
				add_collision_rule(new I_Meta_Signal[] { 
						var_builder_l[variables_nbr - 1], 
						this.arm_rr }, 
						new I_Meta_Signal[] {
						is_delayed ? bottom_left : splitter_left },
						Rule_Type.SYMMETRIZE_NONE
						); 

				add_collision_rule(new I_Meta_Signal[] { 
						var_builder_r[variables_nbr - 1], 
						this.arm_ll }, 
						new I_Meta_Signal[] {
						is_delayed ? bottom_right : splitter_right },
						Rule_Type.SYMMETRIZE_NONE
						); 
			}
		}

		// Meta signal vers la gauche, marquant le départ des signaux
		// (verticaux) de la SAT
		sat_generator_l = add_meta_signal(ID_SAT_GENERATOR_L, SPEED_SAT_START_L,
				COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO); 

		// Calcul savant de la vitesse de "double" envoi des signaux SAT dans le
		// même autmate
		final Rational m1_x = new Rational(1l, 3l).add(new Rational(2l, 3l)
				.divide(Rational.ONE.subtract(SPEED_SAT_START_L)));
		// Speed of sat_generator_r, derived with exact Rationals. SPEED_SAT_START_L is -3 * 2 =
		// -6, so m1_x = 1/3 + (2/3) / (1 + 6) = 3/7. epsilon = 1 / 2^(variables_nbr + 1) / (2 +
		// sat_formula.size()). For example, 2 variables and a size of 3 give epsilon = 1/8 / 5 =
		// 1/40. The speed is then (3/7 - 1/40) / (3/7 - 1/240) = 678/713, just under 1. The more
		// variables or clauses there are, the smaller epsilon gets and the closer this speed comes
		// to 1.
		final Rational epsilon = new Rational(BigInteger.ONE,
				BigInteger.valueOf(2).pow(variables_nbr + 1))// marge sur les 2^(n+1) pour le a0 
				.divide(2 + sat_formula.size()); 
		// Meta signal d'arrêt de la génération des clauses
		// option RIGHT (donc attention droit sur le wall)
		sat_generator_r = add_meta_signal(ID_SAT_GENERATOR_R,
				m1_x
				.subtract(epsilon)
				.divide(m1_x.add(epsilon.divide(SPEED_SAT_START_L))),
				COLOR_START, Meta_Signal_Type.SYMMETRIZE_NO); 

		sat_generator_wall = add_meta_signal_motionless(
				ID_SAT_GENERATOR_WALL_R, COLOR_START,
				Meta_Signal_Type.SYMMETRIZE_NO); 

		{ // Rule de départ de la construction de la SAT
			{// Mur et Carré de départ
				// start meets the first wall at pos + width/10 and starts the first variable
				// builder and sat_generator_r. start_r carries on to the wall at pos + width.
				add_collision_rule(new I_Meta_Signal[] { start, wall },
						new I_Meta_Signal[] { wall, 
								var_builder_r[0], sat_generator_r,
								start_r }, Rule_Type.SYMMETRIZE_NONE);
			}
			{// Fin de départ après le KO ACK
				add_collision_rule(new I_Meta_Signal[] { start_r, wall },
						new I_Meta_Signal[] { sat_generator_l, arm_ll,
								wall }, Rule_Type.SYMMETRIZE_NONE);
			}
			{// Kill du bras "droit"
				// sat_generator_r and sat_generator_wall are both absorbed by arm_ll, so they
				// never reach the tree.
				add_collision_rule(new I_Meta_Signal[] { sat_generator_r,
						arm_ll }, new I_Meta_Signal[] { arm_ll },
						Rule_Type.SYMMETRIZE_NONE);
			}
			{// Déclenche le lancement SAT
				add_collision_rule(new I_Meta_Signal[] { 
						var_builder_r[0],
						sat_generator_l },
						new I_Meta_Signal[] { 
								sat_generator_l, sat_generator_wall,
								var_builder_r[0]
						}, Rule_Type.SYMMETRIZE_NONE);
			}

			{// Kill sat_generator_wall
				add_collision_rule(new I_Meta_Signal[] { sat_generator_wall,
						arm_ll }, new I_Meta_Signal[] { arm_ll },
						Rule_Type.SYMMETRIZE_NONE);
			}
		}

		{

			{ // Fold et back (pour tout l'exterieur et sur succès)
				add_collision_rule(
						new I_Meta_Signal[] { success,
						fold_spread_l },
						new I_Meta_Signal[] { fold_back_success_r },
						Rule_Type.SYMMETRIZE_NONE);

				add_collision_rule(new I_Meta_Signal[] { fold_spread_r, success},
						new I_Meta_Signal[] { fold_back_success_l },
						Rule_Type.SYMMETRIZE_NONE);
			}
			{ // Fold et back (pour tout l'exterieur et sur echec)
				add_collision_rule(new I_Meta_Signal[] { failure,
						fold_spread_l }, new I_Meta_Signal[] { fold_back_failure_r },
						Rule_Type.SYMMETRIZE_NONE);

				add_collision_rule(new I_Meta_Signal[] { fold_spread_r, failure }, 
						new I_Meta_Signal[] { fold_back_failure_l },
						Rule_Type.SYMMETRIZE_NONE);
			}
			{ // Foldings sur Arret Succès à Gauche (depuis extérieur)
				{ // Doit marquer que cela c'est fait.
					// TODO factorisation
					add_collision_rule(new I_Meta_Signal[] {
							fold_back_success_r, splitter_left, fold_back_success_l },
							new I_Meta_Signal[] { fold_back_success_r },
							Rule_Type.SYMMETRIZE_NONE);

					// Together with the rule above, these three-signal rules act as a logical OR
					// of the two folds meeting at a splitter. The result is success if either fold
					// is success. The splitter is consumed. At splitter_left the result leaves as
					// the rightward (_r) fold; at splitter_right it leaves as the leftward (_l)
					// fold.
					add_collision_rule(new I_Meta_Signal[] {
							fold_back_success_r, splitter_left, fold_back_failure_l },
							new I_Meta_Signal[] { fold_back_success_r },
							Rule_Type.SYMMETRIZE_NONE);
				}
			}

			{ // Foldings sur Arret Succès proche à Droite (venant d'un ACK)
				{ // Devient le succès par défaut pour remonter au début
					add_collision_rule(new I_Meta_Signal[] {
							fold_back_success_r, splitter_right, fold_back_success_l },
							new I_Meta_Signal[] { fold_back_success_l },
							Rule_Type.SYMMETRIZE_NONE);

					add_collision_rule(new I_Meta_Signal[] {
							fold_back_success_r, splitter_right, fold_back_failure_l },
							new I_Meta_Signal[] { fold_back_success_l },
							Rule_Type.SYMMETRIZE_NONE);
				}
			}

			{ // Foldings sur Arret Failure à Gauche (depuis extérieur)
				{ // Devient le succès par défaut pour remonter au début
					add_collision_rule(new I_Meta_Signal[] {
							fold_back_failure_r, splitter_left, fold_back_success_l },
							new I_Meta_Signal[] { fold_back_success_r },
							Rule_Type.SYMMETRIZE_NONE);


					add_collision_rule(new I_Meta_Signal[] {
							fold_back_failure_r, splitter_left, fold_back_failure_l },
							new I_Meta_Signal[] { fold_back_failure_r },
							Rule_Type.SYMMETRIZE_NONE);
				}
			}

			{ // Foldings sur Arret Failure proche à Droite (venant d'un KO)
				{ // Devient le succès par défaut pour remonter au début
					add_collision_rule(new I_Meta_Signal[] {
							fold_back_failure_r, splitter_right, fold_back_success_l },
							new I_Meta_Signal[] { fold_back_success_l },
							Rule_Type.SYMMETRIZE_NONE);

					add_collision_rule(new I_Meta_Signal[] {
							fold_back_failure_r, splitter_right, fold_back_failure_l },
							new I_Meta_Signal[] { fold_back_failure_l },
							Rule_Type.SYMMETRIZE_NONE);
				}
			}
		}
	}

	/**
	 * Add a rule to activate a specified meta signal, when construction of the SAT-clause
	 * this meta signal is possible.
	 * @param signal_id identity of the clause-like meta signal
	 */
	void add_signal(String signal_id) {
		add_signal(get_meta_signal(signal_id));
	}

	/**
	 * Add a rule to activate a specified meta signal, when construction of the SAT-clause
	 * this meta signal is possible.
	 * @param m_s clause-like meta signal
	 */
	void add_signal(I_Meta_Signal m_s) {
		// Launches clause signals one at a time, in call order. The first call fires m_s where
		// sat_generator_r meets sat_generator_l. Each later call adds a chain: when the previous
		// signal reaches sat_generator_wall, it emits a fresh backward launch signal. When that
		// launch signal meets the wall, it emits m_s.
		if (sat_launch_previous != null) {
			I_Meta_Signal next_sat_launch_next_back = add_meta_signal_backward(
					prefix + PREFIX_SAT_LAUCH_NEXT_BACK + sat_launch_back_id,
					COLOR_SAT_LAUCH_NEXT_SPEED, Meta_Signal_Type.SYMMETRIZE_NO);
			
			sm.rule(sat_launch_previous, sat_generator_wall).to(
					next_sat_launch_next_back, sat_generator_wall,
					sat_launch_previous);
			
			sm
			.rule(sat_generator_wall, next_sat_launch_next_back)
			.to(sat_generator_wall, m_s);

			// Keeps each launch signal name distinct: launch_next_back1, launch_next_back2, and so
			// on.
			sat_launch_back_id++;
		} else {
			sm.rule(sat_generator_r, sat_generator_l).to(sat_generator_wall, m_s); 
		}
		sat_launch_previous = m_s;
	}

	/**
	 * Creates prefix + id. Unless mst is SYMMETRIZE_NO, it also creates a twin named prefix + id +
	 * suffixe_symmetric, with negated speed and the same colour. get_symmetric_meta_signal depends
	 * on this naming. Calling it on a SYMMETRIZE_NO signal looks up a twin that was never created.
	 */
	private I_Meta_Signal add_meta_signal(String id, Rational speed, Color c,
			Meta_Signal_Type mst) {
		// Crée le méta-signal préfixé de la SAT
		final I_Meta_Signal m_t = sm.add_meta_signal(prefix + id, speed, c);
		if (Meta_Signal_Type.SYMMETRIZE_NO != mst) {
			final I_Meta_Signal m_t_s = sm.add_meta_signal(prefix + id
					+ suffixe_symmetric, speed.negate(),
					c);

			// With SYMMETRIZE_AUTO, either twin hitting either splitter re-emits both twins, so
			// the signal spreads both ways at every splitter. SYMMETRIZE_ONLY creates the twin
			// without these rules. These rules read splitter_left and splitter_right, so both
			// splitters must be created before any AUTO signal.
			if (Meta_Signal_Type.SYMMETRIZE_AUTO == mst) {
				sm.rule(splitter_right, m_t) 
				.to(splitter_right,
						m_t, m_t_s);
				sm.rule(splitter_left, m_t)
				.to(splitter_left, m_t, m_t_s); 
				sm.rule(splitter_right, m_t_s)
				.to(splitter_right, m_t, m_t_s);
				sm.rule(splitter_left, m_t_s)
				.to(splitter_left, m_t, m_t_s); 
			}
		}
		return m_t;
	}

	I_Meta_Signal add_meta_signal_forward(String id, Color c,
			Meta_Signal_Type mst) {
		return add_meta_signal(id, SPEED, c, mst);
	}

	I_Meta_Signal add_meta_signal_forward_faster(String id, Color c,
			Meta_Signal_Type mst) {
		return add_meta_signal(id, SPEED_FAST, c, mst);
	}

	I_Meta_Signal add_meta_signal_forward_slower(String id, Color c,
			Meta_Signal_Type mst) {
		return add_meta_signal(id, SPEED_SLOW, c, mst);
	}

	I_Meta_Signal add_meta_signal_backward_slower(String id, Color c,
			Meta_Signal_Type mst) {
		return add_meta_signal(id, SPEED_SLOW_BACKWARD, c, mst);
	}

	I_Meta_Signal add_meta_signal_backward_faster(String id, Color c,
			Meta_Signal_Type mst) {

		return add_meta_signal(id, SPEED_FAST_BACKWARD, c, mst);
	}

	I_Meta_Signal add_meta_signal_motionless(String id, Color c,
			Meta_Signal_Type mst) {
		return add_meta_signal(id, SPEED_ZERO, c, mst);
	}

	public I_Meta_Signal add_meta_signal_backward(String id, Color c,
			Meta_Signal_Type mst) {
		return add_meta_signal(id, SPEED_BACKWARD, c, mst);
	}

	/**
	 * SYMMETRIZE_IN_OUT also adds the mirror of both sides. SYMMETRIZE_IN mirrors only the inputs.
	 * SYMMETRIZE_NONE adds the rule once, as given.
	 */
	void add_collision_rule(I_Meta_Signal[] in, I_Meta_Signal[] out,
			Rule_Type rule_type) {
		add_collision_rule(in, out);
		if (rule_type == Rule_Type.SYMMETRIZE_IN_OUT) {
			add_collision_rule(clone_to_symmetric(in),
					clone_to_symmetric(out));
		} else if (rule_type == Rule_Type.SYMMETRIZE_IN) {
			add_collision_rule(clone_to_symmetric(in), out.clone());
		}
	}

	private void add_collision_rule(I_Meta_Signal[] in, I_Meta_Signal[] out) {
		sm.rule(in).to(out);
	}

	// TODO mettre en privé maintenu pour le debug
	I_Meta_Signal get_meta_signal(String id) {
		// Accepts both prefixed and bare ids, so names from m_s.id() and bare ID_ constants both
		// resolve.
		return sm.get_meta_signal((id.startsWith(prefix) ? "" : prefix) + id);
	}

	/**
	 * get_var_builder_left.
	 * 
	 * @param num
	 *            int
	 * @return I_Meta_Signal
	 */
	public I_Meta_Signal get_var_builder_left(int num) {
		return var_builder_l[num];
	}

	/**
	 * get_var_builder_right.
	 *
	 * @param num
	 *            int
	 * @return I_Meta_Signal
	 */
	public I_Meta_Signal get_var_builder_right(int num) {
		return var_builder_r[num];
	}

	/**
	 * Works on a copy, so the caller's array is unchanged. Only signals whose id starts with
	 * prefix are mirrored; any other signal in the rule is kept as is.
	 */
	private I_Meta_Signal[] clone_to_symmetric(I_Meta_Signal[] to_clone) {
		final I_Meta_Signal[] array = to_clone.clone();
		for (int i = 0; i < array.length; i++) {
			if (array[i].id().startsWith(prefix)) {
				array[i] = get_symmetric_meta_signal(array[i]);
			}
		}
		return array;
	}

	public I_Meta_Signal get_symmetric_meta_signal(I_Meta_Signal m_s) {
		// The splitters and bottoms have no twin and are their own mirror. bottom_left and
		// bottom_right may be null, which here only means no match.
		if(splitter_left == m_s || splitter_right == m_s
				|| bottom_left == m_s || bottom_right == m_s){
			return m_s;
		}
		final String id = m_s.id(); 
		assert (id.startsWith(prefix));
		// Mirroring twice returns the original: the suffix is stripped if present, otherwise
		// appended.
		if (id.endsWith(suffixe_symmetric)) {
			return get_meta_signal(id.substring(0, id.length()
					- suffixe_symmetric.length()));
		} 
		return get_meta_signal(id + suffixe_symmetric); 
	}

	/**
	 * set_at.
	 * 
	 * @param pos
	 *            Rational
	 * @param width
	 *            Rational
	 * @return I_Configuration
	 */
	public I_Configuration set_at(Rational pos, Rational width) {
		// Precondition: start must be left of both walls, with positive width.
		final I_Configuration conf = sm.create_configuration();
		conf.add_signal(start, pos);
		conf.add_signal(wall, pos.add(width.divide(10)));
		conf.add_signal(wall, pos.add(width));

		// Construction des transitions en fonction de la formule au format SAT
		sat_formula.implement();

		// S'assure que lors d'un succès cela remonte tout le chemin
		// recomposition
		add_signal(this.meta_signal_function_end);
		// Launch order follows call order. The formula's own signals, queued by implement(), go
		// first; then meta_signal_function_end; then fold_spread_r last.
		add_signal(this.fold_spread_r);
		return conf;
	}

	/**
	 * generate_latex_cmd_sat.
	 *
	 * @param file_name_command
	 *            String
	 * @param dltx
	 *            Driver_Export_LaTeX void
	 * @throws FileNotFoundException
	 *             void
	 */
	public void generate_latex_cmd_sat(String file_name_command,
			Driver_Export_LaTeX dltx) throws FileNotFoundException {
		generate_latex_cmd_sat(new PrintStream(new FileOutputStream(
				File_Util.ensureSuffix(file_name_command, ".tex"))), dltx);
	}

	/**
	 * generate_latex_cmd_sat.
	 *
	 * @param stream_command
	 *            PrintStream
	 * @param dltx
	 *            Driver_Export_LaTeX void
	 */
	public void generate_latex_cmd_sat(PrintStream stream_command,
			Driver_Export_LaTeX dltx) {
		this.stream_command = stream_command;
		this.dltx = dltx;
		sat_formula.generate_latex_cmd_sat(this, "");
	}

	/**
	 * Requires generate_latex_cmd_sat to have run first, since that is where stream_command is
	 * set.
	 */
	void command_println(String line) {
		stream_command.println(line);
	}

	/**
	 * Requires generate_latex_cmd_sat to have run first, since that is where dltx is set.
	 */
	void set_signal_latex_cmd(I_Meta_Signal m_s, String cmd) {
		dltx.set_signal_latex_cmd(m_s, cmd);
	}

}
