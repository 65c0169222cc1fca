// Three signals meet at one point; the rule on all three applies.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "b" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "c" , -1 ) { "color" => "blue" ; } ;
  add_meta_signal ( "d" , 1:2 ) { "color" => "green" ; } ;
  add_meta_signal ( "e" , -1:2 ) { "color" => "green" ; } ;
  [ "a", "b", "c" ] --> [ "d", "e" ] ;
  [ "a", "b" ] --> [ "b" ] ;
  conf .= create_configuration () {
    "a" @ 0 ;
    "b" @ 2 ;
    "c" @ 4 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 6 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/journal_agc_iuniv_rule-selection++" , { . scale := 10 ; } ) ;
