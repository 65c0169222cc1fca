/*
 * Parses the XML format of a signal machine with SAX and builds both the machine and one
 * configuration of it in a single pass. read opens the file, sets up a namespace-aware parser and
 * feeds it a Handler tied to a machine from AGC_Center. The handler creates the configuration at
 * construction, then adds meta-signals, colors, rules and start signals as their elements arrive.
 * A color element applies to the meta-signal whose element is open at that moment.
 */
package fr.lorridor.jdl.agc.driver_ancient;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a signal machine (meta-signals, colors, rules) and one configuration of it from the old XML
 * format. It has only static members.
 */
public class Driver_XML_Read {

	/**
	 * Element and attribute names; rgb, id, speed, name, pos and idref are attributes.
	 */
	public static final String EXTENTION_XML = ".xml";
	/**
	 * Each in and out child of a rule carries one idref naming a meta-signal.
	 */
	public static final String TAG_IN = "in";
	public static final String TAG_META_SIGNAL = "meta_signal";
	public static final String TAG_OUT = "out";
	public static final String TAG_RULE = "rule";
	public static final String TAG_SIGNAL_MACHINE = "signalMachine";
	public static final String TAG_COLOR = "color";
	public static final String TAG_RGB = "rgb";
	public static final String TAG_ID = "id";
	public static final String TAG_SPEED = "speed";
	public static final String TAG_NAME = "name";
	/**
	 * A start element places a signal of the meta-signal idref at position pos in the
	 * configuration.
	 */
	public static final String TAG_START = "start";
	public static final String TAG_POS = "pos";
	public static final String TAG_ID_REF = "idref";

	private Driver_XML_Read() {
	}

	/**
	 * Builds the machine and its configuration element by element.
	 */
	private static class Handler extends DefaultHandler {
		/**
		 * Returned by read; made from mach, so its signals belong to that machine.
		 */
		private final I_Configuration conf;
		/**
		 * Meta-signal whose element is open, so that a nested color element can set its color;
		 * null once its end tag is read.
		 */
		private I_Meta_Signal current_m_s;
		private final I_Signal_Machine mach;
		/**
		 * Idrefs of the rule being read, reset at each rule start.
		 */
		private final LinkedList<String> ms_in = new LinkedList<>();
		/**
		 * Out-going idrefs of the current rule, kept in document order.
		 */
		private final LinkedList<String> ms_out = new LinkedList<>();

		private Handler(final I_Signal_Machine mach) {
			this.mach = mach;
			this.conf = mach.create_configuration();
		}

		@Override
		public void endElement(final String uri, final String localName, final String qName) {
			// Only the end tags of meta_signal and rule lead to an action; other end tags are
			// ignored.
			if (localName.equals(TAG_META_SIGNAL)) {
				this.current_m_s = null;
			} else if (localName.equals(TAG_RULE)) {
				// Registered at the end tag, once all in and out children have been collected.
				this.mach.rule_id(this.ms_in).to_id(this.ms_out);
			}
		}

		/**
		 * A rgb attribute wins over name.
		 */
		private void set_color(final Attributes atts) {
			final String col_rgb = atts.getValue(TAG_RGB);
			if (col_rgb != null) {
				// Color.decode reads the string as an integer, in decimal or in hexadecimal with a
				// 0x or # prefix; for example "#FF0000" gives red, and a malformed value throws
				// NumberFormatException.
				this.current_m_s.set_color(Color.decode(col_rgb));
			} else {
				// Without rgb, the name attribute is looked up; an unknown name stops parsing with
				// the exception below.
				final Color color = Color_Constant.get_color(atts.getValue(TAG_NAME));
				if (color == null) {
					throw new IllegalArgumentException("Color unknown");
				}
				this.current_m_s.set_color(color);
			}
		}

		@Override
		public void startElement(final String uri, final String localName, final String qName,
				final Attributes atts) {
			if (localName.equals(TAG_META_SIGNAL)) {
				// Added to the machine at once, so later rule and start elements can name it by
				// id; the speed text is parsed by Rational.value_of.
				this.current_m_s = this.mach.add_meta_signal(atts.getValue(TAG_ID),
						Rational.value_of(atts.getValue(TAG_SPEED)));
			} else if (localName.equals(TAG_SIGNAL_MACHINE)) {
				// container
			} else if (localName.equals(TAG_RULE)) {
				// Clearing at each rule start keeps the previous rule's idrefs out of this one.
				this.ms_in.clear();
				this.ms_out.clear();
			} else if (localName.equals(TAG_IN)) {
				this.ms_in.add(atts.getValue(TAG_ID_REF));
			} else if (localName.equals(TAG_OUT)) {
				this.ms_out.add(atts.getValue(TAG_ID_REF));
			} else if (localName.equals(TAG_START)) {
				// The position text is parsed as a Rational, the same way as speeds.
				this.conf.add_signal(atts.getValue(TAG_ID_REF), Rational.value_of(atts.getValue(TAG_POS)));
			} else if (localName.equals(TAG_COLOR)) {
				set_color(atts);
			} else {
				// Unknown elements are echoed to standard error, and parsing continues.
				System.err.println("Unknown element ignored: " + qName);
			}
		}
	}

	/**
	 * Reads the file <var>file_name</var> (".xml" is added if missing) into a configuration of a
	 * new signal machine.
	 */
	public static I_Configuration read(final String file_name) throws FileNotFoundException, SAXException {
		// try-with-resources closes the file whether parsing succeeds or throws.
		try (InputStream input_stream = new FileInputStream(File_Util.ensureSuffix(file_name, EXTENTION_XML))) {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX fill localName, which the handler compares; without
			// it, localName may be empty.
			factory.setNamespaceAware(true);
			// no external entities are resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			final Handler handler = new Handler(AGC_Center.create_signal_machine());
			factory.newSAXParser().parse(input_stream, handler);
			return handler.conf;
		} catch (final FileNotFoundException | SAXException e) {
			// The declared exceptions pass through unchanged; FileNotFoundException has to be
			// caught here, before IOException, because it is one.
			throw e;
		} catch (final IOException e) {
			// Other I/O failures, while reading or closing, are wrapped in an unchecked exception.
			throw new UncheckedIOException(e);
		} catch (final ParserConfigurationException e) {
			// A parser that cannot be configured ends as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
