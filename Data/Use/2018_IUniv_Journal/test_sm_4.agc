// Two signals merge into a still one.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "b" , -1 ) { "color" => "blue" ; } ;
  add_meta_signal ( "c" , 0 ) { "color" => "green" ; } ;
  [ "a", "b" ] --> [ "c" ] ;
  conf .= create_configuration () {
    "a" @ 0 ;
    "b" @ 4 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 4 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/test_sm_4" , { . scale := 10 ; } ) ;
