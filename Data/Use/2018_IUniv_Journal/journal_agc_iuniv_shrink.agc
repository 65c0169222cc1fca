// Two borders close in on a still signal and vanish with it.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "lb" , 1:4 ) { "color" => "black" ; } ;
  add_meta_signal ( "rb" , -1:4 ) { "color" => "black" ; } ;
  add_meta_signal ( "m" , 0 ) { "color" => "red" ; } ;
  [ "lb", "m", "rb" ] --> [ "m" ] ;
  conf .= create_configuration () {
    "lb" @ 0 ;
    "m" @ 5 ;
    "rb" @ 10 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 25 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/journal_agc_iuniv_shrink" , { . scale := 10 ; } ) ;
