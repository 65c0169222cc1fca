/ Adds 1 to each cell mod 4 up to the first blank, writes 3 there, then walks back
/ and halts left of cell 0.
states 2
symbols 4
0 0 1 3 -
0 1 0 2 +
0 2 0 3 +
0 3 0 1 +
1 0 1 0 -
1 1 1 1 -
1 2 1 2 -
1 3 1 3 -
input
1 2 3 1
