**Arguments
***Main
M : SignalMachine;
a : MetaSignal in M;
b : MetaSignal in M;
c : MetaSignal in M;
I : CFrontier;
IR : CFrontier;
IL : CFrontier;
O : CFrontier;
OR : CFrontier;
OL : CFrontier;
d : Duration;
w : Width;
***Local variables
**Conditions
***Machine
S(a)==1;
S(b)==-1;
{a,b} --> {c} in M;
***Syntactic
I ~= a\i1,b\i2;
IR ~= Empty;
IL ~= Empty;
****Sides
***Semantic
pos(b\i2)-pos(a\i1)==w;
****Sides
***Duration
w<=2*d;
***Width
0<w;
**Consequences
***Output
O ~= c\o1;
OR ~= Empty;
OL ~= Empty;
****Sides
***Properties
pos(c\o1)-pos(a\i1)==w/2;
****Sides
