// Finding the middle: a fast signal bounces on the right wall and meets the slow one at the middle.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "w2" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "fast" , 3 ) { "color" => "red" ; } ;
  add_meta_signal ( "slow" , 1 ) { "color" => "blue" ; } ;
  add_meta_signal ( "fb" , -3 ) { "color" => "red" ; } ;
  add_meta_signal ( "mid" , 0 ) { "color" => "green" ; } ;
  [ "fast", "w2" ] --> [ "w2", "fb" ] ;
  [ "slow", "fb" ] --> [ "mid" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "fast" @ 0 ;
    "slow" @ 0 ;
    "w2" @ 8 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 8 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/journal_agc_iuniv_sample-simulation" , { . scale := 10 ; } ) ;
