// Two walls close in at speed 1/2 while a signal zig-zags between them ever faster; the run and
// its diagram, read by fr.lorridor.jdl.use._2018_ND_SM.Generate_2018_NS_SM.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "left" , 1:2 ) { "color" => "black" ; } ;
  add_meta_signal ( "right" , -1:2 ) { "color" => "black" ; } ;
  add_meta_signal ( "zig" , 4 ) { "color" => "red" ; } ;
  add_meta_signal ( "zag" , -4 ) { "color" => "blue" ; } ;
  [ "zig" , "right" ] --> [ "zag" , "right" ] ;
  [ "left" , "zag" ] --> [ "left" , "zig" ] ;
  conf .= create_configuration () {
    "left" @ 0 ;
    "zig" @ 1 ;
    "right" @ 10 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 9 ) ;
r . export ( "pdf" , "./Output/Use/2018_ND_SM/test_lib_augmented-SM" , { . scale := 5 ; } ) ;
