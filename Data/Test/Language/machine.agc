use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) ;
  add_meta_signal ( "go" , 1 ) ;
  add_meta_signal ( "back" , -1 ) ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
  create_configuration () { "wall" @ 0 ; "go" @ 1 ; "wall" @ 5 ; } ;
} ;
