// Stand-in for the engine's texture: an image in memory. A chroma-key colour is transparent when
// the texture is drawn into another. Fonts (.lff) are missing art: text is drawn with a Java font.
package com.pelvano.lgengine.lgobject;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class LgTexture
{
	private String name;
	private BufferedImage image;
	private boolean bChromaKey;
	private int chromaKey;
	private Color drawColor = Color.black;

	public LgTexture( String name, int width, int height )
	{
		this( name, new BufferedImage( Math.max( width, 1 ), Math.max( height, 1 ), BufferedImage.TYPE_INT_ARGB ) );
	}

	public LgTexture( String name, BufferedImage source )
	{
		this.name = name;
		image = new BufferedImage( source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB );
		image.createGraphics().drawImage( source, 0, 0, null );
	}

	/**
	 * Fixed at false in this stub.
	 */
	public boolean isCommon()
	{
		return false;
	}

	public LgTexture duplicate( String newName )
	{
		LgTexture texture = new LgTexture( newName, image );
		texture.bChromaKey = bChromaKey;
		texture.chromaKey = chromaKey;
		return texture;
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public BufferedImage getImage()
	{
		return image;
	}

	/**
	 * Empty in this stub.
	 */
	public void destroy() {}

	public void setChromaKey( int red, int green, int blue )
	{
		bChromaKey = true;
		chromaKey = new Color( red, green, blue ).getRGB() & 0xffffff;
	}

	public void setDrawColor( int red, int green, int blue )
	{
		drawColor = new Color( red, green, blue );
	}

	public void drawRect( int x, int y, int width, int height )
	{
		Graphics2D g = image.createGraphics();
		g.setColor( drawColor );
		g.fillRect( x, y, width, height );
		g.dispose();
	}

	public void clear()
	{
		Graphics2D g = image.createGraphics();
		g.setComposite( java.awt.AlphaComposite.Clear );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.dispose();
	}

	/**
	 * Draws the texture scaled into the given rectangle, leaving out its chroma-key pixels.
	 */
	public void drawTexture( LgTexture texture, int x, int y, int width, int height )
	{
		BufferedImage source = texture.image;
		if ( texture.bChromaKey )
		{
			source = new BufferedImage( texture.getWidth(), texture.getHeight(), BufferedImage.TYPE_INT_ARGB );
			int[] pixels = texture.image.getRGB( 0, 0, texture.getWidth(), texture.getHeight(), null, 0, texture.getWidth() );
			for ( int i = 0; i < pixels.length; i++ )
			{
				if ( ( pixels[i] & 0xffffff ) == texture.chromaKey )
				{
					pixels[i] = 0;
				}
			}
			source.setRGB( 0, 0, texture.getWidth(), texture.getHeight(), pixels, 0, texture.getWidth() );
		}
		Graphics2D g = image.createGraphics();
		g.drawImage( source, x, y, width, height, null );
		g.dispose();
	}

	/**
	 * Draws the text wrapped to the width. A justification of 1 centres, 2 aligns right or bottom,
	 * any other value left or top.
	 */
	public void drawText( String text, String fontName, int x, int y, int width, int height, int xJustification, int yJustification )
	{
		if ( ( text == null ) || ( text.length() == 0 ) )
		{
			return;
		}
		Graphics2D g = image.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		// This stub matches font names only by substring and uses no font file, so any other name
		// gets the same white 13-point bold sans-serif.
		if ( ( fontName != null ) && ( fontName.indexOf( "scorefont" ) >= 0 ) )
		{
			g.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
			g.setColor( Color.black );
		}
		else
		{
			g.setFont( new Font( "SansSerif", Font.BOLD, 13 ) );
			g.setColor( ( ( fontName != null ) && ( fontName.indexOf( "col" ) >= 0 ) ) ? new Color( 254, 200, 80 ) : Color.white );
		}
		FontMetrics metrics = g.getFontMetrics();

		Vector lines = new Vector();
		String line = "";
		String[] words = text.split( " " );
		for ( int i = 0; i < words.length; i++ )
		{
			String longer = ( line.length() == 0 ) ? words[i] : line + " " + words[i];
			if ( ( line.length() > 0 ) && ( metrics.stringWidth( longer ) > width - 4 ) )
			{
				lines.addElement( line );
				line = words[i];
			}
			else
			{
				line = longer;
			}
		}
		lines.addElement( line );

		int textHeight = lines.size() * metrics.getHeight();
		int top = y + 2;
		if ( yJustification == 1 )
		{
			top = y + ( height - textHeight ) / 2;
		}
		else if ( yJustification == 2 )
		{
			top = y + height - textHeight - 2;
		}
		for ( int i = 0; i < lines.size(); i++ )
		{
			String lineText = ( String )lines.elementAt( i );
			int left = x + 4;
			if ( xJustification == 1 )
			{
				left = x + ( width - metrics.stringWidth( lineText ) ) / 2;
			}
			else if ( xJustification == 2 )
			{
				left = x + width - metrics.stringWidth( lineText ) - 4;
			}
			g.drawString( lineText, left, top + i * metrics.getHeight() + metrics.getAscent() );
		}
		g.dispose();
	}
}
