// A signal bounces on a wall and dies on the other one; run it and draw its diagram.
// From the project root: java -cp "target/classes:target/lib/*" fr.lorridor.jdl.agc.run.Run_AGC Data/Example/Script/bounce.agc
use AGC ;
machine .= create_signal_machine () {
  add_meta_signal ( "wall" , 0 ) { "color" => "black" ; } ;
  add_meta_signal ( "go" , 1 ) { "color" => "red" ; } ;
  add_meta_signal ( "back" , -1:2 ) { "color" => "blue" ; } ;
  [ "go" , "wall" ] --> [ "wall" , "back" ] ;
  [ "back" , "wall" ] --> [ "wall" ] ;
  conf .= create_configuration () {
    "wall" @ 0 ;
    "go" @ 1 ;
    "wall" @ 10 ;
  } ;
} ;
r := machine . conf . run () ;
r . until ( 40 ) ;
r . export ( "svg" , "./Output/Example/bounce" , { . scale := 10 ; } ) ;
println ( machine . to_string () ) ;
