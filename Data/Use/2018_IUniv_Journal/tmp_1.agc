// A signal bounces between two walls.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "go" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "back" , -1 ) { "color" => "blue" ; } ;
  [ "go", "wall" ] --> [ "wall", "back" ] ;
  [ "wall", "back" ] --> [ "wall", "go" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "wall" @ 4 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 12 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/tmp_1" , { . scale := 10 ; } ) ;
