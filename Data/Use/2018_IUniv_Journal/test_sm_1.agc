// Two signals annihilate.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "b" , -1 ) { "color" => "blue" ; } ;
  [ "a", "b" ] --> [  ] ;
  conf .= create_configuration () {
    "a" @ 0 ;
    "b" @ 2 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 3 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/test_sm_1" , { . scale := 10 ; } ) ;
