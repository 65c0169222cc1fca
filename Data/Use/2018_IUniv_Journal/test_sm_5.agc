// A signal bounces in the first of two rooms: the door sends it back like a wall.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "door" , 0 ) { "color" => "green" ; } ;
  add_meta_signal ( "go" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "back" , -1 ) { "color" => "blue" ; } ;
  [ "go", "door" ] --> [ "door", "back" ] ;
  [ "wall", "back" ] --> [ "wall", "go" ] ;
  [ "go", "wall" ] --> [ "wall", "back" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "door" @ 3 ;
    "wall" @ 6 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 12 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/test_sm_5" , { . scale := 10 ; } ) ;
