// A signal goes through a wall and sends back an echo.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "a" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "b" , -1 ) { "color" => "blue" ; } ;
  [ "a", "wall" ] --> [ "b", "wall", "a" ] ;
  conf .= create_configuration () {
    "a" @ 0 ;
    "wall" @ 3 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 6 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/test_sm_3" , { . scale := 10 ; } ) ;
