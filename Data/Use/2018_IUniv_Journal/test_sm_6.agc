// A signal doubles its speed on a marker and stops on the wall.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "x" , 0 ) { "color" => "green" ; } ;
  add_meta_signal ( "a" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "a2" , 2 ) { "color" => "blue" ; } ;
  [ "a", "x" ] --> [ "x", "a2" ] ;
  [ "a2", "wall" ] --> [ "wall" ] ;
  conf .= create_configuration () {
    "a" @ 0 ;
    "x" @ 2 ;
    "wall" @ 6 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 5 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/test_sm_6" , { . scale := 10 ; } ) ;
