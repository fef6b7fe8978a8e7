/*
 * Adapts a domain surface to the pyroloader surface interface. Name, colour, texture size and
 * diffuse image are read from the surface's material. When the material or its diffuse data is
 * missing, the surface's own colour and a unit size are used. The diffuse texture is built on
 * first request and then reused.
 */
package eltabex.io.extloader;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jscience.physics.units.SI;

import pyroloader.IPyroSurface;
import pyroloader.PyroTexture;

import eltabex.domain.appearance.Material;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.image.Image;
import thunderheadeng.io.IOUtil;
import thunderheadeng.io.streamsrc.IStreamSrc;
import thunderheadeng.scene3d.geom.MatChannel;
import thunderheadeng.scene3d.geom.Texture;

public class SurfWrapper implements IPyroSurface{

	private final DataStore d_store;
	private final Surface d_surf;
	private PyroTexture d_cachedTex;

	public SurfWrapper(DataStore store, Surface surf) {
		d_store = store;
		d_surf = surf;
		d_cachedTex = null;
	}

	@Override
	public String getName() {
		return d_surf.getName();
	}

	@Override
	public Color getColor() {
		Material mat = d_surf.getAppearance();
		if (mat == null) return d_surf.getColor();

		Color col = mat.getAttributes().getColor(MatChannel.DIFFUSE);
		if (col == null) return d_surf.getColor();
		else return col;
	}

	@Override
	public double[] getDimensions() {
		Material mat = d_surf.getAppearance();
		// A real size in metres is given only when a diffuse texture exists; otherwise the texture
		// is treated as 1 by 1.
		if (mat == null || mat.getAttributes().getTexture(MatChannel.DIFFUSE) == null) return new double[] {1, 1};

		return new double[] {mat.getWidth().getValue(SI.METER), mat.getHeight().getValue(SI.METER) };
	}

	@Override
	public synchronized PyroTexture getDiffuseTexture() {
		// The method is synchronized so concurrent callers build the texture only once, but a null
		// result is not stored, so a surface without a diffuse texture repeats the lookup on every
		// call.
		if (d_cachedTex == null) {
			d_cachedTex = getUncachedDiffuseTexture();
		}

		return d_cachedTex;
	}

	public PyroTexture getUncachedDiffuseTexture() {
		Material mat = d_surf.getAppearance();
		if (mat == null) return null;

		Texture tex = mat.getAttributes().getTexture(MatChannel.DIFFUSE);
		if (tex == null) return null; //no diffuse texture on this material

		Image imgExt = tex.image;
		byte[] img = null;
		// Bytes are loaded only when the image reports itself cached; otherwise, or when reading
		// throws, the texture carries just the filename and a null byte array.
		if (imgExt.isCached()) {
			IStreamSrc imgSrc = imgExt.getSource();
			try {
				ByteBuffer buf = (ByteBuffer) IOUtil.loadData(imgSrc, 1, false, ByteOrder.nativeOrder()).v1;
				// A heap buffer hands over its backing array; other buffers are copied into a new
				// array of the buffer's capacity.
				if (buf.hasArray()) {
					img = buf.array();
				} else {
					img = new byte[buf.capacity()];
					buf.get(img);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new PyroTexture(imgExt.getFilename(), img);
	}
}
