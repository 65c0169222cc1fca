package fr.solraVik.besson.ca.kernel;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import fr.solraVik.besson.ca.borders.I_Border_Behavior;
import fr.solraVik.besson.ca.stop.Stop_Run;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

import javax.imageio.ImageIO;

public class CA_Run {
	/**
	 * The diagram space-time.
	 */
	private Deque<CA_Configuration> diagram;
	/**
	 * The cellular automaton using by the current run.
	 */
	private Cellular_Automaton ca;
	/**
	 * The condition of termination of the run.
	 */
	private Stop_Run stop;
	/**
	 * The condition of border's behavior.
	 */
	private I_Border_Behavior borders;
	/**
	 * The default state outside of the rules.
	 */
	private CA_State default_State;
	
	/**
	 * Constructor of a run.
	 * @param c : The first configuration of the run.
	 * @param ca : The cellular automaton using for the run.
	 * @param stop : The condition of termination of the run.
	 * @param borders : The condition of border's behavior.
	 * @param default_State : The default state outside of the rules.
	 */
	public CA_Run(CA_Configuration c, Cellular_Automaton ca, Stop_Run stop, I_Border_Behavior borders, CA_State default_State) {
		this.ca = ca;
		this.stop = stop;
		this.borders = borders;
		this.default_State = default_State;
		this.diagram = new LinkedList<CA_Configuration>();
		this.diagram.add(c);
		
		// The criterion reads this run's diagram in stop(), so it is bound here after the first
		// configuration is stored.
		stop.setRun(this);
	}
	
	/**
	 * Getter for the diagram space-time of the run.
	 * @return Deque<CA_Configuration> : The sequence of configurations of the current run.
	 */
	public Deque<CA_Configuration> getDiagram() {
		return diagram;
	}
	
	/**
	 * This method changes the termination criteria.
	 * @param stop : The new termination criteria.
	 */
	public void setStop(Stop_Run stop) {
		// The new criterion is not bound here; its setRun must already point at this run before
		// run() calls stop().
		this.stop = stop;
	}
	
	/**
	 * This method allows you to execute the run.
	 */
	public void run() {
		// The criterion is checked before each step, so a criterion already true leaves only the
		// first configuration.
		while(!stop.stop()) {
			CA_Configuration c = diagram.getLast();
			
			// evolve returns a new configuration and leaves c unchanged, so earlier diagram
			// entries keep their computed values.
			CA_Configuration res = ca.evolve(c, default_State);
			
			// evolve only recomputes cells 1 to size-2; the border behavior gets the old and new
			// configurations to handle the edge cells.
			borders.border_Behavior(c, res, ca.getRules(), default_State);
			
			diagram.addLast(res);
		}
	}
	
	/**
	 * This method displays the different configurations of the diagram on the console.
	 */
	public void display() {
		// The newest configuration is printed first.
		Iterator<CA_Configuration> it = diagram.descendingIterator();
		while(it.hasNext()) {
			System.out.println(it.next().toString());
		}
	}
	
	/**
	 * This method prints the current run in an image.
	 * @param img : The name of the file (String).
	 */
	public void print(String img) {
		// Each cell is 10x10 pixels; for example, 50 cells over 20 configurations gives a 500x200
		// image.
		BufferedImage off_Image = new BufferedImage(diagram.getLast().getCells().size()*10, diagram.size()*10, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2 = off_Image.createGraphics();
        int x;
        int y = 0;
        Color black = new Color(100, 100, 100);
        
        // Descending iteration puts the newest configuration in the top row (y = 0) and the first
        // at the bottom.
        Iterator<CA_Configuration> it = diagram.descendingIterator();
        
        while(it.hasNext()) {
        	x = 0;
        	for(CA_State s : it.next().getCells()) {
        		g2.setColor(s.getColor());
                g2.fillRect(x, y, 10, 10);
                
                g2.setColor(black);
                // A 1-pixel strip on each cell's left edge draws the vertical grid line.
                g2.fillRect(x,y,1,10);
                
                x+=10;
        	}
        	
        	g2.setColor(black);
        	g2.drawLine(0,y,diagram.getLast().getCells().size()*10,y);

            y+=10;
        }
        
        g2.setColor(black);
        // The bottom and right edge lines use size*10-1, the last pixel row and column inside the
        // image.
        g2.drawLine(0,(diagram.size())*10-1,diagram.getLast().getCells().size()*10,(diagram.size())*10-1);
        g2.drawLine((diagram.getLast().getCells().size())*10-1,0,(diagram.getLast().getCells().size())*10-1,(diagram.size())*10);

        File outputfile = new File(img);
        try {
			ImageIO.write(off_Image, "png", outputfile);
		} catch (IOException e) {
			// Write failures are only printed and never reach the caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * This method prints the current run in a Latex know as.tex file.
	 * @param file : The path to a writable/creatable file (String).
	 * @param scale : The size of a cell in the file (double).
	 */
	public void print_Latex(String file, double scale) {
		String drawLine = "\\draw ";
		String fill = "\\fill ";
		// With forward iteration and y growing upward in TikZ, the first configuration lands at
		// the bottom.
		Iterator<CA_Configuration> it = diagram.iterator();
		
		try (PrintStream writer = new PrintStream(new File(file))) {
			writer.println("\\documentclass[a4paper,10pt]{article} \n \\usepackage{tikz}\n \\begin{document}");
			for(CA_State s : ca.getStates()) {
				// Pure white cells get no color definition and no rectangle, so the white page
				// shows through.
				if(s.getColor().getRed()!=255 || s.getColor().getGreen()!=255 || s.getColor().getBlue()!=255)
				writer.println("\\definecolor{"+s.hashCode()+"}{RGB}{"+s.getColor().getRed()+","+s.getColor().getGreen()+","+s.getColor().getBlue()+"}");
			}
			writer.println("\\begin{tikzpicture}");
			int X_count;
			int Y_count = 0;
			CA_Configuration conf = null;
			while(it.hasNext()) { conf = it.next();
				X_count = 0;
				for(CA_State s : conf.getCells()) {
					if(s.getColor().getRed()!=255 || s.getColor().getGreen()!=255 || s.getColor().getBlue()!=255) {
						// For example, scale 0.5, X 3 and Y 2 give (1.5,1.0) rectangle (2.0,1.5),
						// and the color name is the state's hashCode.
						writer.println(fill+"["+s.hashCode()+"] ("+scale*X_count+","+scale*Y_count+") rectangle ("+(scale*X_count+scale)+","+(scale*Y_count+scale)+");");
					}
					X_count++;
				}
				Y_count++;
			}
			writer.println(drawLine+"[ultra thin,xstep="+scale+",ystep="+scale+"] (0,0) grid ("+(conf.getCells().size()-1)*scale+","+diagram.size()*scale+");");
			writer.println("\\end{tikzpicture}");
			writer.println("\\end{document}");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method prints the current run in a PDF format.
	 * @param file : The path to a writable/creatable file (String).
	 * @param scale : The size of a cell in the file (float).
	 */
	public void print_PDF(String file, float scale) {
		Document document = new Document();
		Iterator<CA_Configuration> it = diagram.iterator();
		try {
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			int X_count;
			int Y_count = 0;
			CA_Configuration conf = null;
			while(it.hasNext()) { conf = it.next();
				X_count = 0;
				for(CA_State s : conf.getCells()) {
					// saveState and restoreState limit the cell colors to this rectangle, so the
					// later grid strokes do not use them.
					cb.saveState();
					cb.setColorStroke(new BaseColor(s.getColor().getRed(),s.getColor().getGreen(),s.getColor().getBlue()));
					cb.setColorFill(new BaseColor(s.getColor().getRed(),s.getColor().getGreen(),s.getColor().getBlue()));
					// PDF coordinates start at the bottom-left, so the first configuration is
					// drawn at the bottom row.
					cb.rectangle(scale*X_count,scale*Y_count,scale,scale);
					cb.fill();
					cb.restoreState();
					X_count++;
				}
				cb.setLineWidth(0.01f);
				cb.moveTo(0,scale*Y_count);
					cb.lineTo(diagram.getFirst().getCells().size()*scale, Y_count*scale);
					cb.stroke();
				Y_count++;
			}
			for(int i=0; i<diagram.getFirst().getCells().size();i++) {
				cb.moveTo(i*scale,0);
					cb.lineTo(i*scale, diagram.size()*scale);
			}
			cb.moveTo(diagram.getFirst().getCells().size()*scale,0);
				cb.lineTo(diagram.getFirst().getCells().size()*scale, diagram.size()*scale);
			cb.moveTo(0,diagram.size()*scale);
				cb.lineTo(diagram.getFirst().getCells().size()*scale,diagram.size()*scale);
			cb.stroke();
			
			document.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
}
