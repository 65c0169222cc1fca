use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "go" , 1 ) ;
  add_meta_signal ( "back" , -1:2 ) ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
} ;
println ( m . to_string () ) ;
<<OUT>>
create_signal_machine () {
  add_meta_signal ( "back" , -1:2 ) {
  } ;
  add_meta_signal ( "go" , 1 ) {
  } ;
  add_meta_signal ( "wall" , 0 ) {
    "color"	=> "java.awt.Color[r=0,g=0,b=0]" ;
  } ;
  [ "go" , "wall" ]	--> [ "back" , "wall" ] ;
} ;
## result: <just the context>
## code:
use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) {
    "color" => "black" ;
  } ;
  add_meta_signal ( "go" , 1 ) ;
  add_meta_signal ( "back" , - 1:2 ) ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
} ;
println ( m . to_string () ) ;
## ctx:
{{
  .m	:= create_signal_machine () {
    add_meta_signal ( "back" , -1:2 ) {
    } ;
    add_meta_signal ( "go" , 1 ) {
    } ;
    add_meta_signal ( "wall" , 0 ) {
      "color"	=> "java.awt.Color[r=0,g=0,b=0]" ;
    } ;
    [ "go" , "wall" ]	--> [ "back" , "wall" ] ;} ;
}}
<<NEXT>>
use AGC ;
m .= create_signal_machine () {
  ms := add_meta_signal ( "a" , 2:3 ) { "kind" => "fast" ; } ;
  s := ms . speed ;
  i := ms . id ;
  k := ms . get ( "kind" ) ;
} ;
<<OUT>>
## result: <just the context>
## code:
use AGC ;
m .= create_signal_machine () {
  ms := add_meta_signal ( "a" , 2:3 ) {
    "kind" => "fast" ;
  } ;
  s := ms . speed ;
  i := ms . id ;
  k := ms . get ( "kind" ) ;
} ;
## ctx:
{{
  .m	:= create_signal_machine () {
    add_meta_signal ( "a" , 2:3 ) {
      "kind"	=> "fast" ;
    } ;
    .s	:= 2:3 ;
    .ms	:= add_meta_signal ( "a" ) ;
    .i	:= "a" ;
    .k	:= "fast" ;
  } ;
}}
<<NEXT>>
use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) ;
  add_meta_signal ( "go" , 1 ) ;
  add_meta_signal ( "back" , -1 ) ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "wall" @ 4 ;
  } ;
} ;
r := m . conf . run () ;
r . until ( 10 ) ;
n := # ( r . get_signal_list () ) ;
<<OUT>>
## result: <just the context>
## code:
use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) ;
  add_meta_signal ( "go" , 1 ) ;
  add_meta_signal ( "back" , - 1 ) ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "wall" @ 4 ;
  } ;
} ;
r := m . conf . run () ;
r . until ( 10 ) ;
n := # r . get_signal_list () ;
## ctx:
{{
  .r	:= run ( 2 ) ;
  .m	:= create_signal_machine () {
    add_meta_signal ( "back" , -1 ) {
    } ;
    add_meta_signal ( "go" , 1 ) {
    } ;
    add_meta_signal ( "wall" , 0 ) {
    } ;
    [ "go" , "wall" ]	--> [ "back" , "wall" ] ;
    [ "back" , "wall" ]	--> [ "back" , "wall" ] ;
    // create_configuration ( 1 )
    create_configuration () {
      "wall" @ 0;
      "go" @ 1;
      "wall" @ 4;
    } ;
    // run ( 2 )
    run () {
      "back" @ -3;
      "wall" @ 0;
      "wall" @ 4;
    } ;
    .conf	:= create_configuration ( 1 ) ;
  } ;
  .n	:= 3 ;
}}
<<NEXT>>
