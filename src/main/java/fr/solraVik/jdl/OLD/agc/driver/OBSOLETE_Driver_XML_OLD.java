/*
 * Reads a signal machine and one configuration from an XML stream with a SAX parser. All start
 * elements of the document go into the single configuration the Adapter creates when it is built.
 * There is no configuration element; one would be reported as unknown on standard error. The
 * read_XML overloads accept a stream, or a file name given the ".xml" suffix, and use a new
 * machine from AGC_Center_OLD unless one is passed. Private helpers format attributes and rule
 * child elements as XML text.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;
import org.xml.sax.helpers.XMLReaderFactory;

public class OBSOLETE_Driver_XML_OLD
	{

	/**
	 * Despite the TAG prefix, rgb, id, speed, name, pos and idref are attribute names, not element
	 * names.
	 */
	public static final String EXTENTION_XML = ".xml";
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
	public static final String TAG_START = "start";
	public static final String TAG_POS = "pos";
	public static final String TAG_ID_REF = "idref";

	/**
	 * Never instantiated; every other member is static.
	 */
	private OBSOLETE_Driver_XML_OLD()
		{
		}


	/**
	More or less, a functional builder
	*/
	public static class Adapter extends XMLReaderAdapter
		{
		/**
		 * Created in the constructor, before parsing, so a document with no start element still
		 * returns a configuration with no signals.
		 */
		private final I_Configuration_OLD conf;

		private I_Meta_Signal_OLD current_m_s;

		private final I_Signal_Machine_OLD mach;
		/**
		 * Reused by every rule, cleared when a rule opens and handed to the machine when it
		 * closes.
		 */
		private final LinkedList<String> ms_in = new LinkedList<String>();
		private final LinkedList<String> ms_out = new LinkedList<String>();

		private Adapter( XMLReader reader, I_Signal_Machine_OLD mach )
			{
			super( reader );
			this.mach = mach;
			conf = mach.create_configuration();
			}


		private void add_signal( Attributes atts )
			{
			conf.add_signal( atts.getValue( TAG_ID_REF ), Rational.value_of( atts.getValue( TAG_POS ) ) );
			}


		@Override
		public void endElement( String uri, String localName, String qName ) throws SAXException
			{
			super.endElement( uri, localName, qName );
			// Only one branch runs per tag. Meta-signal end clears the color target, and rule end
			// registers the collected ids.
			if( localName.equals( TAG_META_SIGNAL ) )
				{
				current_m_s = null;
				}
			else if( localName.equals( TAG_RULE ) )
				{
				mach.add_collision_rule_by_id( ms_in , ms_out );
				}
			else if( localName.equals( TAG_SIGNAL_MACHINE )  ||
					localName.equals( TAG_IN )  ||
					localName.equals( TAG_OUT )  ||
					localName.equals( TAG_START )  ||
					localName.equals( TAG_COLOR ) )
				{
				}
			else
				System.out.println( "endElement( " + uri + ", " + localName + ", " + qName + " );" );
			}


		private void make_meta_signal( Attributes atts )
			{
			current_m_s = mach.add_meta_signal(
				atts.getValue( TAG_ID ), Rational.value_of( atts.getValue( TAG_SPEED ) ) );
			}


		private void set_color( Attributes atts )
			{
			String colRgb = atts.getValue( TAG_RGB );
			// Active only with assertions enabled; otherwise a color outside a meta_signal fails
			// on the null field.
			assert current_m_s != null;
			if( colRgb != null )
				{
				// For example rgb="0xFF0000" decodes to pure red; a bad value throws
				// NumberFormatException out of the parse.
				current_m_s.set_color( Color.decode( colRgb ) );
				}
			else
				{
				String colName = atts.getValue( TAG_NAME );
				Color color = Color_Constant.get_color( colName );
				// An unknown or missing name gives null here and aborts the parse with
				// IllegalArgumentException.
				if( color == null )
					throw new IllegalArgumentException( "Color unknown" );
				current_m_s.set_color( color );
				}
			}


		@Override
		public void startElement( String uri, String localName, String qName, Attributes atts
		) throws SAXException
			{
			super.startElement( uri, localName, qName, atts );
			if( localName.equals( TAG_META_SIGNAL ) )
				{
				make_meta_signal( atts );
				}
			else if( localName.equals( TAG_SIGNAL_MACHINE ) )
				{
				}
			else if( localName.equals( TAG_RULE ) )
				{
				// Starting a rule drops the previous rule's ids.
				ms_in.clear();
				ms_out.clear();
				}
			else if( localName.equals( TAG_IN ) )
				{
				ms_in.add( atts.getValue( TAG_ID_REF ) );
				}
			else if( localName.equals( TAG_OUT ) )
				{
				ms_out.add( atts.getValue( TAG_ID_REF ) );
				}
			else if( localName.equals( TAG_START ) )
				{
				add_signal( atts );
				}
			else if( localName.equals( TAG_COLOR ) )
				{
				set_color( atts );
				}
			else
				{
				// Unknown elements, configuration included, are reported on standard error with
				// each attribute, and parsing continues.
				System.err.println( "startElement( " + uri + ", " + localName + ", " + qName + ", " + atts + " );" );
				for(int ii = 0 ; ii < atts.getLength() ; ++ii )
					{
					System.err.println( "getLocalName => \"" + atts.getLocalName( ii ) + "\"" );
					System.err.println( "getQName => \"" + atts.getQName( ii ) + "\"" );
					System.err.println( "getType => \"" + atts.getType( ii ) + "\"" );
					System.err.println( "getURI => \"" + atts.getURI( ii ) + "\"" );
					System.err.println( "getValue => \"" + atts.getValue( ii ) + "\"" );
					}
				}
			}
		}


	private static final String encode_property( String property, Object value )
		{
		// Yields a leading space and a quoted value. For example ("idref", "a") gives `
		// idref="a"`, and a null value throws NullPointerException.
		return " " + property + "=\"" + value.toString() + "\"";
		}


	public static I_Configuration_OLD read_XML( InputStream input_stream ) throws SAXException, IOException
		{
		// Uses a new machine from AGC_Center_OLD, so only the configuration is returned.
		return read_XML( input_stream, AGC_Center_OLD.create_signal_machine_OLD() );
		}


	public static I_Configuration_OLD read_XML( InputStream input_stream,
		I_Signal_Machine_OLD signal_machine ) throws SAXException, IOException
		{
		// The default SAX2 reader is namespace-aware, so the localName comparisons in the Adapter
		// work.
		XMLReader reader = XMLReaderFactory.createXMLReader();
		// no external entities are resolved
		reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		Adapter adapter = new Adapter( reader, signal_machine );
		reader.setContentHandler( adapter );
		reader.parse( new InputSource( input_stream ) );
		// The stream is closed here, after a successful parse, even though the caller opened it.
		input_stream.close();
		return adapter.conf;
		}


	public static I_Configuration_OLD read_XML( String file_name ) throws SAXException, IOException
		{
		return read_XML( file_name, AGC_Center_OLD.create_signal_machine_OLD() );
		}


	public static I_Configuration_OLD read_XML( String file_name,
		I_Signal_Machine_OLD signal_machine ) throws SAXException, IOException
		{
		// The FileInputStream opened here is closed by the stream overload after parsing.
		return read_XML( new FileInputStream( File_Util.ensureSuffix( file_name , EXTENTION_XML ) ), signal_machine );
		}


	private static void write_collsion_rule_in_out( OutputStreamWriter out_stream_writer, String in_out,
		I_Meta_Signal_OLD[] ms_array ) throws IOException
		{
		// Writes one self-closing element per meta-signal, each on its own line. For example "in"
		// with ids a and b gives `<in idref="a"/>` then `<in idref="b"/>`, and an empty array
		// writes nothing.
		for( I_Meta_Signal_OLD m_s : ms_array )
			out_stream_writer.write("<" + in_out + encode_property( TAG_ID_REF, m_s.get_id() ) + "/>\n" );
		}
}
