// Two copies of the continuous module two_collision.mm side by side ("a" and "b" meet in the
// middle and give "c"), on [1,3] and [4,6] so that no two of their signals share a cell when
// discretized, composed in a fine modular dynamic, and a cellular automaton with a discrete
// module of basic_two_collision.modu.
// Read by the discretization programs (Test_CA); it also runs alone:
// java -cp "target/classes:target/lib/*" fr.lorridor.jdl.agc.run.Run_AGC Data/Test/Language/Modularity/Modules/complex_example.agc
use AGC ;
use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
use fr.solraVik.besson.language.library.FMD ;
use fr.solraVik.besson.language.library.CA ;
use fr.solraVik.besson.language.library.Discrete_Floating_Module ;
use fr.solraVik.besson.language.library.Discrete_Anchored_Module ;

machine .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
  add_meta_signal ( "b" , - 1 ) ;
  add_meta_signal ( "c" , 0 ) ;
  [ "a" , "b" ] --> [ "c" ] ;
} ;

left_floating := continuous_floating_module ( "left" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , machine ) ;
left_floating . frontier_in () { "a" @ 0 ; "b" @ 1 ; } ;
left_floating . frontier_out () { "c" @ 1/2 ; } ;
left := continuous_anchored_module ( left_floating ) ;
left . duration ( 1 ) ;
left . width ( 2 ) ;
left . time ( 0 ) ;
left . space ( 1 ) ;
left . update () ;

right_floating := continuous_floating_module ( "right" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , machine ) ;
right_floating . frontier_in () { "a" @ 0 ; "b" @ 1 ; } ;
right_floating . frontier_out () { "c" @ 1/2 ; } ;
right := continuous_anchored_module ( right_floating ) ;
right . duration ( 1 ) ;
right . width ( 2 ) ;
right . time ( 0 ) ;
right . space ( 4 ) ;
right . update () ;

dynamic := fmd () ;
dynamic . add_module ( left ) ;
dynamic . add_module ( right ) ;
dynamic . composition ( left , right ) . add_link ( "IN_LEFT" , "OUT_RIGHT" , 0 , 0 ) ;

automaton := ca () ;
go := automaton . signal ( "a" , 255 , 0 , 0 , 1:2 ) ;
back := automaton . signal ( "b" , 0 , 0 , 255 , - 1:2 ) ;
start := automaton . conf () ;
start . add_signal ( go , 0 , 2 ) ;
start . add_signal ( back , 0 , 12 ) ;
start . confirm () ;
automaton . run ( start , 12 ) ;
automaton . draw ( "./Output/Test/Discretization/complex_example_ca.png" ) ;
discrete_floating := discrete_floating_module ( "discrete" , "./Data/Test/Language/Modularity/Meta-modules/basic_two_collision.modu" , automaton ) ;
discrete := discrete_anchored_module ( discrete_floating ) ;
discrete . duration ( 2 ) ;
discrete . width ( 4 ) ;
dynamic . debug_print () ;
