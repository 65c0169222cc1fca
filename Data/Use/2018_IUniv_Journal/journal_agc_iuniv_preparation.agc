// A signal meets a marker and starts signals both ways, which stop on the walls.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "go" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "mid" , 0 ) { "color" => "green" ; } ;
  add_meta_signal ( "back" , -1 ) { "color" => "blue" ; } ;
  add_meta_signal ( "go2" , 1 ) { "color" => "blue" ; } ;
  [ "go", "mid" ] --> [ "back", "mid", "go2" ] ;
  [ "go2", "wall" ] --> [ "wall" ] ;
  [ "wall", "back" ] --> [ "wall" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "mid" @ 5 ;
    "wall" @ 10 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 12 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/journal_agc_iuniv_preparation" , { . scale := 10 ; } ) ;
