package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a rational as two integer fields. The value is rebuilt whenever either field loses focus.
 */
class RationalEdit extends JPanel {
	private final JTextField jtfP = new JTextField(6);
	// TODO : surcharger JTXTfield pour ne pouvoir rentrer que des chiffres

	private final JTextField jtfQ = new JTextField(6);
	private Rational rat;
	/**
	 * rat must not be null, because setRational reads its numerator at once.
	 */
	RationalEdit(Rational rat) {
		setRational(rat);
		this.setLayout(new FlowLayout());
		this.add(jtfP);
		this.add(new JLabel("/"));
		this.add(jtfQ);
		jtfP.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				updatePQ(e);
			}
		});

		jtfQ.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				updatePQ(e);
			}
		});
	}

	public Rational getRational() {
		return rat;
	}

	public void setRational(Rational rat) {
		this.rat = rat;
		jtfP.setText(rat.get_numerator().toString());
		jtfQ.setText(rat.get_denominator().toString());
	}

	private void updatePQ(FocusEvent e) {
		// Empty or non-numeric text makes BigInteger throw; rat keeps its previous value and the
		// fields show it again.
		try {
			rat = new Rational(new BigInteger(jtfP.getText()), new BigInteger(jtfQ.getText()));
		} catch (NumberFormatException ex) {
			setRational(rat);
		}
		this.processFocusEvent(e);
	}
}
