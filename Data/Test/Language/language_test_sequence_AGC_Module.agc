use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
} ;
l := m . get_meta_signal_list () ;
<<OUT>>
## result: <just the context>
## code:
use AGC ;
m .= create_signal_machine () {
  add_meta_signal ( "a" , 1 ) ;
} ;
l := m . get_meta_signal_list () ;
## ctx:
{{
  .l	:= [ add_meta_signal ( "a" ) ] ;
  .m	:= create_signal_machine () {
    add_meta_signal ( "a" , 1 ) {
    } ;} ;
}}
<<NEXT>>
