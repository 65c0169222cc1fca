// A zig-zag between two closing walls accumulates.
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "left" , 1:2 ) { "color" => "black" ; } ;
  add_meta_signal ( "right" , -1:2 ) { "color" => "black" ; } ;
  add_meta_signal ( "zig" , 4 ) { "color" => "red" ; } ;
  add_meta_signal ( "zag" , -4 ) { "color" => "blue" ; } ;
  [ "zig", "right" ] --> [ "zag", "right" ] ;
  [ "left", "zag" ] --> [ "left", "zig" ] ;
  conf .= create_configuration () {
    "left" @ 0 ;
    "zig" @ 1 ;
    "right" @ 10 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 9 ) ;
r . export ( "pdf" , "./Output/Use/2018_IUniv_Journal/journal_agc_iuniv_checking-main" , { . scale := 10 ; } ) ;
