/ Binary increment, lowest bit first: 1 1 1 1 0 1 (47) becomes 0 0 0 0 1 1 (48).
/ State 0 carries to the right, state 1 walks back and halts left of cell 0.
states 2
symbols 2
0 1 0 0 +
0 0 1 1 -
1 0 1 0 -
1 1 1 1 -
input
1 1 1 1 0 1
