/*
 * Runs one session of a scrolling game in which a head climbs through a five-column grid of
 * bricks, walls and coins, trailed by a tail of balls. update moves the head up, resolves
 * collisions against nearby cells, applies pickups and power-up timers, and grows or shrinks the
 * tail. It does this by walking a PathFollower back along the trail history. The grid is produced
 * lazily, row by row, by LevelGenerator through a 100-row ColumnBuffer that is read as update and
 * render ask for cells. requestReset takes effect at the start of the next update, start switches
 * from PAUSED to ONGOING, and render reuses the same follower and grid after each update.
 */
package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.calneza.blocks.ads.Analytics;
import com.calneza.blocks.ads.Interstitials;
import com.calneza.blocks.effects.Trail;
import java.util.Iterator;

public class BlockGame {
	/**
	 * Hue stops indexed by hits/10; Brick.draw blends each pair of neighbouring entries, and any
	 * count of 50 or more lands on the last entry.
	 */
	private static final float[] FADE_STEPS = {
		0.51666665f,
		0.46388888f,
		0.3888889f,
		0.28055555f,
		0.14166667f,
		0.0f,
	};

	/**
	 * Scratch colour shared by every coin and overwritten on each Coin.draw call, so coin drawing
	 * allocates nothing per frame.
	 */
	private static Color tmpColor1 = new Color();

	public enum GameState {
		PAUSED,
		ONGOING,
		LOST
	}
	
	/**
	 * Axis-aligned box in world units with bottom below top; overlaps and overlapDepth rely on
	 * left <= right and bottom <= top.
	 */
	private class Rect {
		public double left;
		public double bottom;
		public double right;
		public double top;
		
		public Rect() {
		}
		
		public Rect(double left, double bottom, double right, double top) {
			this.left = left;
			this.bottom = bottom;
			this.right = right;
			this.top = top;
		}
	}
		
	
	/**
	 * Fixed-size ring of 2D points where head is the next slot to write, so the newest point sits
	 * at head-1; once full, each push overwrites the oldest point.
	 */
	private static class History {
		private double[] xs;
		private double[] ys;
		private int head = 0;
		private int count = 0;
		private int capacity;
	
		public History(int capacity) {
			xs = new double[capacity];
			ys = new double[capacity];
			this.capacity = capacity;
		}
		
		/**
		 * Zeroes the slots as well as the indices, so reads made before the ring is refilled
		 * return the origin rather than stale points.
		 */
		public void clear() {
			head = 0;
			count = 0;
			for (int i = 0; i < capacity; i++) {
				xs[i] = 0.0;
				ys[i] = 0.0;
			}
		}
	
		private void push(double x, double y) {
			xs[head] = x;
			ys[head] = y;
			head = (head + 1) % capacity;
			count++;
		}
	
		/**
		 * Relative time 0 is the newest point and 1 the one before it; with capacity 5 and head 2,
		 * time 3 gives 2-1-3 = -2, which must wrap to slot 3 to stay in range.
		 */
		public double getX(int relativeTime) {
			int i = Utils.mod(head - 1 - relativeTime, capacity);
			return xs[i];
		}
		
		public double getY(int relativeTime) {
			int i = Utils.mod(head - 1 - relativeTime, capacity);
			return ys[i];
		}
		
		/**
		 * Averages every slot, not just the ones pushed, so cleared slots count as zero; for the
		 * five-entry shake ring this is the mean of the last five drag deltas.
		 */
		public double averageX() {
			double result = 0.0;
			for (int i = 0; i < capacity; i++) {
				result += xs[i];
			}
			return result / capacity;
		}
		
		public int getCapacity() {
			return capacity;
		}
	}
	
	/**
	 * Walks backwards along a History from its newest point, so tail balls can be placed at set
	 * path distances behind the head; index is the relative time of the point it heads for next.
	 */
	private static class PathFollower {
		private History path;
		double x;
		double y;
		private int index;

		public PathFollower(History path) {
			this.path = path;
			reset();
		}

		public void reset() {
			x = path.getX(0);
			y = path.getY(0);
			index = 0;
		}

		/**
		 * Each pass jumps to the next older point and subtracts that segment's length; once the
		 * budget reaches zero or below, it backs up along that segment by the overshoot. From
		 * (0,0) with the next point at (0,-5), advancing 3 gives l=5 and distance=-2, so y = -5 +
		 * (-5/5)(-2) = -3. index is left unchanged on return, so the next call carries on toward
		 * the same point.
		 */
		public void advance(float distance) {
			while (true) {
				double goalx = path.getX(index);
				double goaly = path.getY(index);

				double dx = goalx - x;
				double dy = goaly - y;
				double l = Math.sqrt(dx * dx + dy * dy);

				x = goalx;
				y = goaly;

				distance -= l;

				if (distance <= 0) {
					x += dx / l * distance;
					y += dy / l * distance;
					return;
				}

				index++;
			}
		}

		public double getX() {
			return x;
		}
		
		public double getY() {
			return y;
		}
	}

	private History trail = new History(100 * 50);
	/**
	 * Shared by update and render; each of them resets it before walking, so neither relies on
	 * where the other left it.
	 */
	private PathFollower follower = new PathFollower(trail);

	/**
	 * Contract for grid cells and loose entities: collide writes a push-out vector into
	 * designedMove and reports overlap, isDone marks an entity for removal from the list, and
	 * getDepth gives the top y used to drop entities below the view.
	 */
	private interface Entity {
		boolean collide(Offset designedMove, Rect other);
		boolean isDone();
		void draw(SpriteBatch batch, Textures sprites, double scroll);
		double getDepth();
	}

	/**
	 * Vertical bar 10 units wide centred on x, rising size units from y.
	 */
	private class Wall implements Entity {
		Rect bounds;

		public Wall(double x, double y, double size) {
			bounds = new Rect();
			bounds.left = x - 5;
			bounds.bottom = y + 0;
			bounds.right = x + 5;
			bounds.top = y + size;
		}
		
		@Override
		public boolean isDone() {
			return false;
		}
		
		@Override
		public void draw(SpriteBatch batch, Textures sprites, double scroll) {
			// With more than two seconds of ghosting left the wall is faint; in the last two
			// seconds it blinks with the sine of elapsed.
			if (ghostTimer > 2.0f) {
				batch.setColor(1, 1, 1, 0.1f);
			} else if (ghostTimer > 0.0f) {
				batch.setColor(1, 1, 1, ((float) Math.sin(elapsed * 40) + 1) / 2);
			} else {
				batch.setColor(1, 1, 1, 1);
			}
			batch.draw(sprites.border, 
				(float) bounds.left, Utils.centeredY(bounds.bottom, scroll),
				(float) (bounds.right - bounds.left), (float) (bounds.top - bounds.bottom));
		}
		
		@Override
		public boolean collide(Offset designedMove, Rect other) {
			// While ghosted, walls neither block nor push the head.
			if (isGhosted()) {
				return false;
			}
			boolean result = BlockGame.this.computeOffset(designedMove, bounds, other);
			// On a vertical push, computeOffset has zeroed dx, so dx becomes 30% of the horizontal
			// overlap when that is under 10; a wall 100..110 against a head 105..125 gives d1=-25
			// and d2=5, so the head also slides 1.5 to the right.
			if (result && Math.abs(designedMove.dy) > 0.1) {
				// This could be done better:
				// Get the direction from a lingering history variable instead.
				double d = (trail.getX(0) - trail.getX(1))
					+ (trail.getX(1) - trail.getX(2))
					+ (trail.getX(2) - trail.getX(3))
					+ (trail.getX(3) - trail.getX(4));
				double displacement = BlockGame.this.overlapDepth(bounds.left, bounds.right, other.left, other.right);
				if (Math.abs(displacement) < 10) {
					designedMove.dx += 0.3f * displacement;
				}
			}
			return result;
		}
		
		@Override
		public double getDepth() {
			return bounds.top;
		}
	}
	
	/**
	 * Push-out vector that computeOffset fills; after a collision only one axis is non-zero,
	 * except where Wall.collide adds a sideways nudge.
	 */
	private class Offset {
		public double dx;
		public double dy;
	};
	
	/**
	 * Values 1 to 5 add energy; -1, -2 and -3 start the power, ghost and magnet timers through
	 * applyPickup. Grid coins stay still, while magnetized coins are moved into the entities list
	 * and pulled toward the head.
	 */
	private class Coin implements Entity {
		public int value;
		public Trail glow;
		public boolean attracted;
		public double y;
		public double x;
		public Rect bounds;
		public boolean collected;
		
		/**
		 * The box is rebuilt from x and y on every update because the magnet moves the coin; while
		 * attracted, the coin and head positions are fed to the glow, which is then advanced.
		 */
		public void update(float delta) {
			bounds.left = x - 21;
			bounds.bottom = y - 21;
			bounds.right = x + 21;
			bounds.top = y + 21;
			if (attracted) {
				glow.moveTo((float) x, (float) y, (float) headX, (float) headY);
				glow.advance(delta);
			}
		}

		/**
		 * Each positive value has a fixed colour; any other value cycles through the full hue
		 * range every half second, since the hue is elapsed*2 taken mod 1.
		 */
		private void applyValueColor(Color result) {
			switch (value) {
			case 5:
				result.set(1.0f, 0.0f, 0.0f, 1.0f);
				break;
			case 4:
				result.set(1.0f, 0.8509804f, 0.0f, 1.0f);
				break;
			case 3:
				result.set(0.0f, 1.0f, 0.34117647058823530f, 1.0f);
				break;
			case 2:
				result.set(0.0f, 1.0f, 0.79607843137254900f, 1.0f);
				break;
			case 1:
				result.set(0.0f, 0.89803921568627450f, 1.0f, 1.0f);
				break;
			default:
				float hue = (float) (elapsed * 2.0) % 1.0f;
				Utils.setHsvColor(result, hue, 1.0f, 1.0f);
				break;
			}
		}

		@Override
		public void draw(SpriteBatch batch, Textures sprites, double scroll) {
			applyValueColor(tmpColor1);
			batch.setColor(tmpColor1);
			// Positive coins hide their sprite while attracted, because the glow is drawn instead,
			// but keep the value label. Power-ups pulse in size with the sine of elapsed, from
			// 10.5*0.9=9.45 up to 10.5*1.2=12.6, and show a letter.
			if (value > 0) {
				if (!attracted) {
					batch.draw(sprites.food, (float) (x - 10.5f), Utils.centeredY(y - 10.5f, scroll),
						10.5f * 2, 10.5f * 2);
				}
				Assets.fontLetters.draw(batch, "" + value,
					(float) x, Utils.centeredY(y + 35, scroll), 0.0f, 1, false);
			} else {
				String text;
				switch (value) {
				case -1:
					text = "P";
					break;
				case -2:
					text = "G";
					break;
				case -3:
					text = "M";
					break;
				default:
					text = "";
				}
				float size = (float) (10.5 * (1.05 + Math.sin(elapsed * 3) * 0.15));
				batch.draw(sprites.food, (float) (x - size), Utils.centeredY(y - size, scroll),
					size * 2, size * 2);
				Assets.fontLetters.draw(batch, text,
					(float) x, Utils.centeredY(y + 35, scroll), 0.0f, 1, false);
			}
			if (attracted) {
				// The previous blend factors are saved and restored, so the additive mode for the
				// glow does not carry into later draws.
				int src = batch.getBlendSrcFunc();
				int dst = batch.getBlendDstFunc();
				// Additive blending for the glow
				batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
				glow.draw(batch, scroll, sprites);
				batch.setBlendFunction(src, dst);
			}
		}

		@Override
		public boolean collide(Offset designedMove, Rect other) {
			boolean result = computeOffset(designedMove, bounds, other);
			// collected latches: once a hit is seen it stays true, so isDone lets update remove
			// the coin from the entities list.
			collected |= result;
			return result;
		}
		
		public Coin(double x, double y, int value) {
			this.value = value;
			this.x = x;
			this.y = y;
			// Same 21-unit half-size that update rebuilds each frame.
			bounds = new Rect(x - 21, y - 21, x + 21, y + 21);
			glow = new Trail();
			glow.init(0.0f, 0.0f, 0.0f, 0.0f);
			glow.startColor = new Color(0.5f, 0.5f, 1.0f, 1.0f);
			glow.endColor = new Color(0.7f, 0.7f, 1.0f, 1.0f);
		}

		@Override
		public boolean isDone() {
			return collected;
		}
		
		@Override
		public double getDepth() {
			// Top edge of the 10.5-radius sprite.
			return y + 10.5;
		}
	}

	/**
	 * Square of side size centred on x,y; hits is the number of blows left, and scale drives a
	 * short pop after each hit.
	 */
	private class Brick implements Entity {
		public double x;
		public double y;
		public double size;
		public int hits;
		public Color color;
		public float scale = 1.0f;
		public Rect bounds;
		
		public Brick(double x, double y, double size, int hits) {
			this.hits = hits;
			this.x = x;
			this.y = y;
			this.size = size;
			color = new Color();
			bounds = new Rect(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
		}
		
		/**
		 * One blow costs one hit, but while powered any blow destroys the brick; scale 1.1 starts
		 * the pop that draw then shrinks.
		 */
		public void hit() {
			hits--;
			if (isPowered()) {
				hits = 0;
			}
			scale = 1.1f;
		}

		@Override
		public boolean collide(Offset designedMove, Rect other) {
			return computeOffset(designedMove, bounds, other);
		}
		
		@Override
		public boolean isDone() {
			return hits <= 0;
		}

		@Override
		public void draw(SpriteBatch batch, Textures sprites, double scroll) {
			// Scale drops 0.03 per draw call and is floored at 1 for sizing, so the pop lasts
			// about four rendered frames: 1.1, 1.07, 1.04, 1.01.
			scale -= 0.03;
			double dim = size * Math.max(1.0f, scale);
				
			if (hits > 0) {
				// 25 hits gives lower 2, upper 3 and part 0.5, so the hue is the midpoint of
				// entries 2 and 3.
				int lower = Math.min(hits / 10, FADE_STEPS.length - 1);
				int upper = Math.min(lower + 1, FADE_STEPS.length - 1);
				float part = hits / 10.0f - lower;
				float hue = FADE_STEPS[lower] * (1 - part) + FADE_STEPS[upper] * part;
				Utils.setHsvColor(color, hue, 1.0f, 1.0f);
				batch.setColor(color);
				batch.draw(sprites.block, (float) (x - dim / 2), Utils.centeredY(y - dim / 2, scroll),
					(float) dim, (float) dim);
				Assets.fontBlack.draw(batch, "" + hits, (float) (x - dim / 2),
					Utils.centeredY(y + Assets.fontBlack.getCapHeight() / 4.0f, scroll),
					(float) dim, 1, false);
			}
		}
		
		@Override
		public double getDepth() {
			return y + size / 2;
		}
	}

	/**
	 * Callback that ColumnBuffer uses to generate a row that has been read but not yet produced.
	 */
	private interface ColumnFiller {
		void fillColumn(ColumnBuffer buffer, int row);
	};
	
	/**
	 * Ring of 100 rows by 5 columns, indexed by row mod 100. base is the lowest row still readable
	 * and filled is the highest row produced, so only rows base..base+99 can be written.
	 */
	private class ColumnBuffer {
		private Entity[][] cells;
		private int base;
		private int filled;
		private ColumnFiller filler;
		
		ColumnBuffer(ColumnFiller filler) {
			cells = new Entity[100][5];
			base = 0;
			filled = -1;
			this.filler = filler;
		}
		
		public void setCell(int row, int col, Entity entity) {
			// Writing row r raises filled to r. A multi-row pattern written ahead therefore counts
			// its upper rows as generated, and fillColumn is not called for them.
			if (row < base || row >= base + cells.length) {
				throw new RuntimeException("Can't write here: " + row + " " + base + " " + (row < base));
			}
			cells[Utils.mod(row, cells.length)][col] = entity;
			filled = Math.max(filled, row);
		}
		
		/**
		 * Generates every missing row in order up to the one requested, so generation can look at
		 * the rows just below. Columns outside 0..4 return null only after that, which lets the
		 * neighbour loop in update probe columns -1 and 5.
		 */
		public Entity getCell(int row, int col) {
			if (row < base) {
				throw new RuntimeException("Can't read from here!");
			}
			
			//Generate missing rows up to the requested one
			while (filled < row) {
				filler.fillColumn(this, filled + 1);
			}
			if (col < 0 || col >= 5) {
				return null;
			}
			return cells[Utils.mod(row, cells.length)][col];
		}
		
		/**
		 * Reads the slot with no generation and no base check; generateColumn uses it on the row
		 * it is building and on the row below.
		 */
		public Entity peekCell(int row, int col) {
			if (col < 0 || col >= 5) {
				return null;
			}
			return cells[Utils.mod(row, cells.length)][col];
		}

		/**
		 * Raising filled to index-1 means rows that scroll below base without having been read are
		 * skipped, never generated.
		 */
		public void setStart(int index) {
			base = index;
			filled = Math.max(filled, index - 1);
		}
		
		/**
		 * Empty buffer with row 0 next in line for generation.
		 */
		public void clear() {
			for (int i = 0; i < 100; i++) {
				for (int j = 0; j < 5; j++) {
					cells[i][j] = null;
				}
			}
			base = 0;
			filled = -1;
		}
	}

	/**
	 * Spacing 480 gives square cells of 96 units across five columns, so the world spans x from 0
	 * to 480.
	 */
	private LevelGenerator grid = new LevelGenerator(480.0);
	
	/**
	 * Builds rows, maps world positions to cells and back, and finds the nearest blocking edge on
	 * each side for horizontal clamping.
	 */
	private class LevelGenerator implements ColumnFiller {
		private WeightedPicker coinPicker; 
		private char[] rowChars;
		private int rowIndex;
		/**
		 * Counts down the pattern choices that remain before rowFive may appear again; it only
		 * decreases when one of the other patterns is placed.
		 */
		int cooldown;
		/**
		 * Paired entries give the eight neighbour offsets used by shiftRow and shiftColumn.
		 */
		private final int[] dys = {-1, -1, -1, 0, 0, 1, 1, 1};
		private final int[] dxs = {-1, 0, 1, -1, 1, -1, 0, 1};
		
		private ColumnBuffer buffer;
		
		private double spacing;
		
		public LevelGenerator(double spacing) {
			this.spacing = spacing / 5;
			
			coinPicker = new WeightedPicker(new int[] { 1, 2, 3, 4, 5, -2, -3, -1},
				new float[] { 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 2.0f, 1.0f, 0.5f });
			rowChars = new char[5];
			rowIndex = 0;
			cooldown = 0;
			buffer = new ColumnBuffer(this);
		}
		
		private void reset() {
			buffer.clear();
		}
		
		private Brick makeBrick(int row, int col, int hits) {
			return new Brick(columnX(col), rowY(row), spacing, hits);
		}

		/**
		 * Three per difficulty step plus a share of energy that grows with difficulty; below
		 * difficulty 2 energy/5 is integer division, so difficulty 1 with energy 12 gives 3+2=5,
		 * while difficulty 2 with energy 35 gives 6+10=16.
		 */
		private double getBrickStrength() {
			double difficulty = getDifficulty();
			
			double result = 0;
			if (difficulty < 2.0) {
				result += 3 * difficulty;
				result += energy / 5;
			} else if (difficulty < 3.0) {
				result += 3 * difficulty;
				result += energy / 3.5;
			} else {
				result += 3 * difficulty;
				result += energy / 2;
			}
			return result;
		}

		/**
		 * 30% of bricks are uniform from 1 to 50. The rest pass the strength, capped at 40, and
		 * energy/3 (integer, capped at 15) to Utils.gaussianNoise, clamped to 1..50 and truncated.
		 */
		private Brick makeRandomBrick(int row, int col) {
			int hits;
			if (Math.random() < 0.3) {
				hits = (int) (Math.random() * 50 + 1);
			} else {
				double diff = Math.min(getBrickStrength(), 40);
				double noise = Math.min(energy / 3, 15);
				hits = (int) Utils.clamp(Utils.gaussianNoise(diff, noise), 1, 50);
			}
			return new Brick(columnX(col), rowY(row), spacing, hits);
		}
		
		/**
		 * A wall sits on the left edge of its cell, at x = col*96, and spans the full cell height,
		 * so column 0, whose left edge is the world edge, gets none.
		 */
		private Wall makeWall(int row, int col) {
			if (col <= 0) {
				return null;
			}
			return new Wall(columnX(col) - spacing / 2, rowY(row) - spacing / 2, spacing);
		}
		
		/**
		 * During the first 20 seconds coins are uniform from 1 to 5. After that the picker adds
		 * power-ups, weighted 2 for ghost, 1 for magnet and 0.5 for power against 10 for each
		 * number.
		 */
		private Coin makeCoin(int row, int col) {
			if (elapsed < 20.0) {
				return new Coin(columnX(col), rowY(row), (int) (1 + Math.random() * 5));
			} else {
				return new Coin(columnX(col), rowY(row), coinPicker.next());
			}
		}

		/**
		 * Template codes: '|' wall, '$' coin, ' ' coin 10% of the time, '0' to '4' bricks with
		 * 1-10, 11-20, 21-30, 31-40 or 41-50 hits, '-' random brick, '?' coin or random brick
		 * evenly, '*' coin half the time; any other character leaves the cell empty.
		 */
		private Entity spawnFromCode(int row, int col, char code) {
			Entity result = null;
			switch (code) {
			case '|':
				result = makeWall(row, col);
				break;
			case '$':
				result = makeCoin(row, col);
				break;
			case ' ':
				if (Math.random() < 0.1) {
					result = makeCoin(row, col);
				}
				break;
			case '0':
				result = makeBrick(row, col, 1 + (int) (Math.random() * 10));
				break;
			case '1':
				result = makeBrick(row, col, 11 + (int) (Math.random() * 10));
				break;
			case '2':
				result = makeBrick(row, col, 21 + (int) (Math.random() * 10));
				break;
			case '3':
				result = makeBrick(row, col, 31 + (int) (Math.random() * 10));
				break;
			case '4':
				result = makeBrick(row, col, 41 + (int) (Math.random() * 10));
				break;
			case '-':
				result = makeRandomBrick(row, col);
				break;
			case '?':
				if (Math.random() < 0.5) {
					result = makeCoin(row, col);
				} else {
					result = makeRandomBrick(row, col);
				}
				break;
			case '*':
				if (Math.random() < 0.5) {
					result = makeCoin(row, col);
				}
				break;
			}
			return result;
		}
		
		public void scrollTo(int row) {
			buffer.setStart(row);
		}

		private int placePattern(int row, BlockPatterns.PatternRow pattern) {
			// The pattern is five characters per row, and its first row is written highest: for a
			// 10-character pattern, string row 0 goes to row+1 and string row 1 to row. ONE_TALL
			// rotates the columns by a random offset, and TWO_TALL shuffles each row.
			int height = pattern.pattern.length() / 5;
			int offset;
			if (pattern.type == BlockPatterns.ONE_TALL) {
				offset = (int) (Math.random() * 5);
			} else {
				offset = 0;
			}
			for (int yr = 0; yr < height; yr++) {
				if (pattern.type == BlockPatterns.TWO_TALL) {
					fillShuffled(rowChars, pattern.pattern, yr * 5, 5);
				} else {
					for (int xc = 0; xc < 5; xc++) {
						rowChars[xc] = pattern.pattern.charAt(yr * 5 + xc);
					}
				}
				for (int xc = 0; xc < 5; xc++) {
					int worldRow = row + height - 1 - yr;
					int worldCol = Utils.mod(xc + offset, 5);
					Entity entity = spawnFromCode(worldRow, worldCol, rowChars[xc]);
					setCell(worldRow, worldCol, entity);
				}
			}
			return height;
		}
		
		private double getWallChance() {
			double chance;
			double diff = getDifficulty();
			if (diff < 1.0) {
				chance = 0.1;
			} else if (diff < 2.0) {
				chance = 0.25;
			} else if (diff < 5.0) {
				chance = 0.35;
			} else {
				chance = 0.40;
			}
			return chance;
		}
		
		/**
		 * Fewer coins appear as energy rises; at difficulty 2 or more, energy under 10 gives 0.4.
		 */
		private double getCoinChance() {
			double chance = 0.3;
			double diff = getDifficulty();
			if (diff < 2.0) {
				if (energy < 10) {
					chance = 0.3;
				} else if (energy < 30) {
					chance = 0.2;
				} else if (energy < 100) {
					chance = 0.1;
				} else {
					chance = 0.05;
				}
			} else {
				if (energy < 10) {
					chance = 0.4;
				} else if (energy < 30) {
					chance = 0.3;
				} else if (energy < 100) {
					chance = 0.1;
				} else {
					chance = 0.05;
				}
			}
			return chance;
		}
		
		/**
		 * Produces one row. Coins are added before walls so walls only take cells still empty, and
		 * the blocked-row check runs last so it sees the final row.
		 */
		private void generateColumn(int row) {
			// Rows 0 to 5 produce nothing; the single write only marks the row as generated.
			if (row < 6) {
				buffer.setCell(row, 0, null);
				return;
			}
			if (row % 2 == 0) {
				// rowFive has a 10% chance once the cooldown has run out, after which cooldown 5
				// holds it off for the next five pattern choices.
				if (Math.random() < 0.1 && cooldown <= 0) {
					placePattern(row, BlockPatterns.rowFive);
					cooldown = 5;
				} else {
					double v = Math.random();
					if (v < 0.3) {
						placePattern(row, BlockPatterns.rowOne);
					} else if (v < 0.6) {
						placePattern(row, BlockPatterns.rowTwo);
					} else if (v < 0.9) {
						placePattern(row, BlockPatterns.rowThree);
					} else {
						placePattern(row, BlockPatterns.rowFour);
					}
					cooldown--;
				}
			} else {
				for (int col = 0; col < 5; col++) {
					buffer.setCell(row, col, null);
				}
			}
			
			//Scatter coins into empty cells
			double coinChance = getCoinChance();
			for (int i = 0; i < 5; i++) {
				if (buffer.getCell(row, i) == null && Math.random() < coinChance) {
					buffer.setCell(row, i, makeCoin(row, i));
				}
			}
						
			//Extra walls between the blocks
			for (int col = 1; col < 5; col++) {
				if (buffer.getCell(row, col) == null
					&& !(buffer.peekCell(row, col - 1) instanceof Brick)) {
					double wallChance = getWallChance();
					if (buffer.peekCell(row - 1, col) instanceof Wall) {
						wallChance = 0.4;
					}
					if (Math.random() < wallChance) {
						buffer.setCell(row, col, makeWall(row, col));
					}
				}
			}
			
			//If the whole row is bricks too strong to break, put a weaker brick into one cell
			boolean problem = true;
			for (int col = 0; col < 5; col++) {
				Entity obj = buffer.getCell(row, col);
				if (obj == null || !(obj instanceof Brick) || ((Brick) obj).hits < energy) {
					problem = false;
					break;
				}
			}
			if (problem && getDifficulty() < 5) {
				int col = (int) (Math.random() * 5);
				buffer.setCell(row, col, makeBrick(row, col, Math.max(1, energy / 2)));
			}
		}
				
		/**
		 * Floors, so y=150 gives row 1 (150/96 = 1.56) and negative y gives negative rows.
		 */
		public int rowOf(double y) {
			return (int) Math.floor(y / spacing);
		}
		
		public int colOf(double x) {
			return (int) Math.floor(x / spacing);
		}
		
		/**
		 * Cell centre: column 2 gives 2*96+48 = 240.
		 */
		public double columnX(int xc) {
			return xc * spacing + spacing / 2;
		}
		
		public double rowY(int yr) {
			return yr * spacing + spacing / 2;
		}
		
		public Entity getCell(int row, int col) {
			return buffer.getCell(row, col);
		}
		
		public void setCell(int row, int col, Entity obj) {
			buffer.setCell(row, col, obj);
		}
		
		/**
		 * Scans leftward from the head's column in one row. A brick yields its right edge and a
		 * wall its right side at x+5; the wall on the head's own cell counts because it lies on
		 * that cell's left edge. Ghosted walls are ignored, and 0 means the world edge.
		 */
		public double findWallLeft(double x, double y) {
			int xc = colOf(x);
			int yr = rowOf(y);
			for (int c = xc; c >= 0; c--) {
				Entity entity = getCell(yr, c);
				if (entity != null) {
					if (entity instanceof Brick) {
						return columnX(c) + spacing / 2;
					} else if (entity instanceof Wall && !isGhosted()) {
						return columnX(c) - spacing / 2 + 5;
					}
				}
			}
			return 0.0;
		}
		
		/**
		 * A wall in the head's own column is skipped, since it stands on that cell's left edge and
		 * so lies behind the head; with nothing found, the result is the world's right edge at
		 * 480.
		 */
		public double findWallRight(double x, double y) {
			int xc = colOf(x);
			int yr = rowOf(y);
			for (int c = xc; c < 5; c++) {
				Entity entity = getCell(yr, c);
				if (entity != null) {
					if (entity instanceof Brick) {
						return columnX(c) - spacing / 2;
					} else if (entity instanceof Wall && !isGhosted() && c > xc) {
						return columnX(c) - spacing / 2 - 5;
					}
				}
			}
			return spacing * 5;
		}

		/**
		 * Paired with shiftColumn, the tables cover all eight neighbours.
		 */
		public int shiftRow(int row, int i) {
			return dys[i] + row;
		}

		public int shiftColumn(int col, int i) {
			return dxs[i] + col;
		}
		
		@Override
		public void fillColumn(ColumnBuffer buffer, int row) {
			generateColumn(row);
		}
	}

	private ParticleEmitter particles = new ParticleEmitter(2 * 100);
	/**
	 * Opacity of the start overlay; once ongoing it drops 5 per second, so it is gone after 0.2
	 * seconds.
	 */
	private float flashAlpha = 1.0f;
	/**
	 * Last five scaled drag deltas; their mean steers headX while the screen is touched.
	 */
	private History shake = new History(5);
	/**
	 * Coins lifted off the grid by the magnet, updated and collided apart from the grid.
	 */
	private Array<Entity> entities = new Array<Entity>(50);
	private Color hudColor = new Color(1, 1, 0, 1);

	/**
	 * Tail length target and brick budget: each unpowered brick hit costs one, and dropping below
	 * zero ends the game.
	 */
	int energy;
	int score;
	/**
	 * Set to 20 by a brick hit and drained by 250 per second, so it lasts 0.08 seconds; it also
	 * sets how far the drawn head is pulled back along the trail.
	 */
	float hitCooldown;
	/**
	 * Pickups set these to 8 seconds; ghost and magnet pause while the power timer runs.
	 */
	float powerTimer = 0.0f;
	float ghostTimer = 0.0f;

	boolean resetRequested;
	private GameState state;
	float magnetTimer = 0.0f;
	/**
	 * Rebuilt each update at 0.3 per coin within magnet range; render uses it to brighten the
	 * rings and speed their hue.
	 */
	float attraction = 0.0f;

	private double headX;
	private double headY;
	/**
	 * Camera centre; it only moves up during play, and reset sets it back to 150.
	 */
	private double scrollY;
	double speed = 0.0;
	/**
	 * Spot where the next tail ball appears; render draws a ball there while the tail is shorter
	 * than energy.
	 */
	double targetX;
	double targetY;
	int tailLength;
	double elapsed;

	private Textures sprites = new Textures();

	/**
	 * reset increments the play count and logs a Start event, so each construction counts as a
	 * play.
	 */
	public BlockGame() {
		reset();
	}
	
	/**
	 * Applied at the top of the next update rather than at once.
	 */
	public void requestReset() {
		resetRequested = true;
	}

	public GameState getState() {
		return state;
	}

	public int getScore() {
		return score;
	}

	private boolean isPowered() {
		return powerTimer > 0.0f;
	}

	private boolean isGhosted() {
		return ghostTimer > 0.0f;
	}

	/**
	 * The power-up overrides the magnet while both are running.
	 */
	private boolean isMagnetized() {
		return magnetTimer > 0.0f && !isPowered();
	}
	
	/**
	 * Copies length characters and then Fisher-Yates shuffles them, with j drawn from i..length-1.
	 * The shuffle loop runs over dest.length, so dest must hold exactly length characters; callers
	 * pass the 5-slot rowChars with 5.
	 */
	private static void fillShuffled(char[] dest, String src, int start, int length) {
		for (int i = 0; i < length; i++) {
			dest[i] = src.charAt(start + i);
		}
		for (int i = 0; i < dest.length; i++) {
			int j = (int) Math.floor(i + Math.random() * (length - i));
			char tmp = dest[j];
			dest[j] = dest[i];
			dest[i] = tmp;
		}
	}
	
	/**
	 * Leaves the game PAUSED until start. The trail is seeded oldest first from headY-4999*3 up to
	 * headY, so the follower has a straight path below the head.
	 */
	private void reset() {
		headX = 240.0;
		headY = 0;
		scrollY = 150.0;
		speed = 0;

		targetX = headX;
		targetY = headY;

		energy = 10;
		tailLength = 0;

		score = 0;
		hitCooldown = 0.0f;
		grid.reset();
		trail.clear();
		shake.clear();
		particles.clear();
		entities.clear();
		for (int i = 0; i < trail.getCapacity(); i++) {
			trail.push(headX, headY - (trail.getCapacity() - 1 - i) * 3);
		}
		flashAlpha = 1.0f;
		state = GameState.PAUSED;
		
		resetRequested = false;
		
		elapsed = 0.0;
		
		int playCount = Prefs.getPlayCount() + 1;
		Prefs.setPlayCount(playCount);
		// Play counts under 10 are logged as is, and higher ones are rounded down to a multiple of
		// 5, e.g. 23 becomes "20".
		Analytics.logEvent("Start", playCount < 10 ? (playCount + "") : (playCount / 5 * 5 + ""), "", (long) playCount);
	}

	public void start() {
		state = GameState.ONGOING;
	}

	/**
	 * r is a radius: the sprite fills a 2r square centred on x,y.
	 */
	private void drawBall(SpriteBatch batch, TextureRegion sprite, double x, double y, double r) {
		batch.draw(sprite, (float) (x - r), Utils.centeredY(y - r, scrollY), (float) (2 * r), (float) (2 * r));
	}
	
	private boolean overlaps(double aLow, double aHigh, double bLow, double bHigh) {
		// Closed intervals, so touching edges count as overlap.
		return !(aLow > bHigh || bLow > aHigh);
	}

	/**
	 * Picks the shorter of the two signed shifts that move the second interval clear of the first:
	 * for 0..96 against 90..110, d1=-110 and d2=6, so 6 moves the second interval to 96..116.
	 */
	private double overlapDepth(double xl, double xh, double yl, double yh) {
		double d1 = xl - yh;
		double d2 = xh - yl;
		return Math.abs(d1) < Math.abs(d2) ? d1 : d2;
	}
	
	/**
	 * regionB is the moving box and is pushed out along the axis of least penetration, with ties
	 * going to y; designedMove is only written on overlap.
	 */
	private boolean computeOffset(Offset designedMove, Rect regionA, Rect regionB) {
		boolean result = false;
		if (overlaps(regionA.left, regionA.right, regionB.left, regionB.right) &&
			overlaps(regionA.bottom, regionA.top, regionB.bottom, regionB.top)) {
			result = true;
			double dx = overlapDepth(regionA.left, regionA.right, regionB.left, regionB.right);
			double dy = overlapDepth(regionA.bottom, regionA.top, regionB.bottom, regionB.top);
			if (Math.abs(dx) < Math.abs(dy)) {
				designedMove.dx = dx;
				designedMove.dy = 0;
			} else {
				designedMove.dx = 0;
				designedMove.dy = dy;
			}
		}
		return result;
	}

	/**
	 * Positive values add to energy; a repeat power-up restarts its timer at 8 rather than adding
	 * time, and unknown values do nothing.
	 */
	private void applyPickup(Coin obj) {
		if (obj.value > 0) {
			energy += obj.value; 
		} else {
			switch (obj.value) {
			case -3: magnetTimer = 8.0f; break;
			case -2: ghostTimer = 8.0f; break;
			case -1: powerTimer = 8.0f; break;
			}
		}
	}
	
	private void collideCell(int row, int col) {
		//TODO: This could cull if runs too slow
		Rect playerBounds = new Rect();
		// 20-unit box around the head, matching the one update builds for loose entities.
		playerBounds.left = headX - 10.0;
		playerBounds.bottom = headY - 10.0;
		playerBounds.right = headX + 10.0;
		playerBounds.top = headY + 10.0;
		
		Offset designedMove = new Offset();
		
		Entity obj = grid.getCell(row, col);
		if (obj != null && obj.collide(designedMove, playerBounds)) {
			if (!(obj instanceof Coin)) {
				headX += designedMove.dx;
				// The 1% overshoot on y leaves the head just clear of the surface it hit.
				headY += designedMove.dy * 1.01;
			}
			if (obj instanceof Coin) {
				grid.setCell(row, col, null);
				applyPickup((Coin) obj);
			}
			// Only a vertical push damages a brick; side contact merely slides the head, and the
			// cooldown keeps one contact from counting on consecutive frames.
			if (obj instanceof Brick && Math.abs(designedMove.dy) > 0
				&& hitCooldown <= 0.0f) {
				Brick brick = (Brick) obj;
				if (brick.hits > 0) {
					int hitsBefore = brick.hits;

					brick.hit();
					particles.emit(
						isPowered() ? 2 * 20 : 5,
						headX, headY,
						1.0f, 1.0f,
						isPowered() || isMagnetized() ? 1.0f : 0.0f);

					if (brick.hits <= 0) {
						grid.setCell(row, col, null);
					}
					hitCooldown = 20.0f;

					// While powered, the score gains the hits the brick had and energy is kept;
					// otherwise hitting a brick at energy 0 drops it to -1 and ends the game with
					// no point.
					if (isPowered()) {
						score += hitsBefore;
					} else {
						energy--;
						if (energy < 0) {
							gameOver();
						} else {
							score++;
						}
					}
				}
			}
		}
	}

	private void gameOver() {
		state = GameState.LOST;
		// The interstitial is only shown for a non-zero score; the Lose event buckets the score
		// down to a multiple of 20, e.g. 47 becomes "40".
		if (score > 0) {
			Interstitials.getListener().show();
		}
		Analytics.logEvent("Lose", ((score / 20)*20) + "", "", (long) score);
		Prefs.setHighscore(Math.max(Prefs.getHighscore(), score));
	}

	private double getDifficulty() {
		// Strict thresholds: at exactly 30.0 seconds the difficulty is still 0, and it reaches 5
		// only after 180.
		double difficulty = 0;
		if (elapsed > 180.0) {
			difficulty = 5;
		} else if (elapsed > 120.0) {
			difficulty = 4;
		} else if (elapsed > 90.0) {
			difficulty = 3;
		} else if (elapsed > 60.0) {
			difficulty = 2;
		} else if (elapsed > 30.0) {
			difficulty = 1;
		} else {
			difficulty = 0;
		}
		return difficulty;
	}
	
	public void update(float delta) {
		// Resetting first means a requested restart takes effect before any movement in this
		// frame.
		if (resetRequested) {
			reset();
		}
		// Caps the step so one long frame cannot move the head several cells before collisions
		// run.
		if (delta > 0.1f) {
			delta = 0.1f;
		}
			
		// These timers and elapsed advance in every state, including PAUSED and LOST.
		powerTimer -= delta;
		if (!isPowered()) {
			ghostTimer -= delta;
			magnetTimer -= delta;
		}
		elapsed += delta;
		
		// Rows more than one row below the view's bottom edge become unreadable.
		grid.scrollTo(grid.rowOf(scrollY - Utils.viewportHeight() / 2.0f) - 1);

		particles.update(delta);

		if (state == GameState.ONGOING) {
			flashAlpha -= 5 * delta;

			// Converts screen pixels from the drag into world units for the 480-wide world, with a
			// 1.1 gain.
			double factor = 480.0f / Gdx.graphics.getWidth() * 1.1f;
			shake.push(Gdx.input.getDeltaX() * factor, factor * Gdx.input.getDeltaY());

			double maxSpeed = 250.0f * (isPowered() ? 1.5f : 1.0f);
			maxSpeed *= 1.0 + Math.sqrt(score + tailLength) / 75;
			
			// Each update closes 10% of the gap to the top speed, and that top speed rises with
			// the square root of score plus tail length.
			speed += (maxSpeed - speed) * 0.1f;
			headY += speed * delta;
			hitCooldown = Math.max(hitCooldown - delta * 250.0f, 0.0f);

			//Look for collisions
			int row = grid.rowOf(headY);
			int col = grid.colOf(headX);
			
			// Each call rebuilds the head box from the current position, so pushes from earlier
			// cells shift later checks.
			collideCell(row, col);
			// Own cell plus eight neighbours.
			for (int i = 0; i < 8; i++) {
				collideCell(grid.shiftRow(row, i), grid.shiftColumn(col, i));
			}
			
			//Keep the position from going out of bounds
			
			double collWidth2 = 20.0f / 2.0f;

			// Limits are sampled at the head box's lower and upper edges, so it stays clear in
			// both rows it can span; with no obstacles they come to 10 and 470.
			double leftWall = Math.max(grid.findWallLeft(headX, headY - collWidth2),
				grid.findWallLeft(headX, headY + collWidth2)) + collWidth2;
			double rightWall = Math.min(grid.findWallRight(headX, headY - collWidth2),
				grid.findWallRight(headX, headY + collWidth2)) - collWidth2;
			if (Gdx.input.isTouched()) {
				headX = Utils.clamp(headX + shake.averageX(), leftWall, rightWall);
			}

			//Measure the distance since last trail segment
			double lastTrailX = trail.getX(0);
			double lastTrailY = trail.getY(0);
			double displacement = (headX - lastTrailX) * (headX - lastTrailX) + 
				(headY - lastTrailY) * (headY - lastTrailY);
			if (displacement > 0.01) {
				double displacementLength = Math.sqrt(displacement);
				double dx = (headX - lastTrailX) / displacementLength * 5.0;
				double dy = (headY - lastTrailY) / displacementLength * 5.0;
				for (int i = 1; i < Math.floor(displacementLength / 5.0); i++) {
					trail.push(i * dx + lastTrailX, i * dy + lastTrailY);
				}
				trail.push(headX, headY);
			}
			
			scrollY = Math.max(scrollY, headY);
			
			double left = scrollY - Utils.viewportHeight() / 2.0f;
			double right = scrollY + Utils.viewportHeight() / 2.0f;
			// Lifts coins from one row below the view to two rows above it off the grid and into
			// entities, where they can move.
			if (isMagnetized()) {
				int yrl = grid.rowOf(left) - 1;
				int yrh = grid.rowOf(right) + 2;
				for (int y = yrl; y < yrh; y++) {
					for (int x = 0; x < 5; x++) {
						Entity obj = grid.getCell(y, x);
						if (obj != null && obj instanceof Coin) {
							grid.setCell(y, x, null);
							entities.add(obj);
						}
					}
				}
			}
			
			Offset designedMove = new Offset();
			//TODO: Culling possible
			Rect playerBounds = new Rect();
			playerBounds.left = headX - 10.0;
			playerBounds.bottom = headY - 10.0;
			playerBounds.right = headX + 10.0;
			playerBounds.top = headY + 10.0;

			attraction = 0;
			for (int i = 0; i < entities.size; i++) {
				Entity entity = entities.get(i);

				if (entity instanceof Coin) {
					Coin coin = (Coin) entity;
					double dx = headX - coin.x;
					double dy = headY - coin.y;
					// The added 1 keeps r2 above zero. Within 280 units each step is 400*d/r2: at
					// 100 units that is about 4, whose square exceeds 5, so it becomes a 5-unit
					// step; at 250 units it is 1.6 and is kept.
					double r2 = 1 + dx * dx + dy * dy;
					double accel = 400.0;
					if (r2 < 280 * 280 && isMagnetized()) {
						attraction += 0.3f;
						dx = accel * (dx / r2);
						coin.attracted = true;
						dy = dy / r2 * accel;
						if (dx * dx + dy * dy > 5) {
							r2 = Math.sqrt(r2);
							dx = (headX - coin.x) / r2 * 5;
							dy = (headY - coin.y) / r2 * 5;
						}
						coin.x += dx;
						coin.y += dy;
					} else {
						coin.attracted = false;
					}
					coin.update(delta);
				}
				
				// designedMove is shared across entities here, but only the coin pickup uses the
				// result.
				if (entity.collide(designedMove, playerBounds)) {
					if (entity instanceof Coin) {
						applyPickup((Coin) entities.get(i));
					}
				}
			}
			
			//Clean up finished entities and those that scrolled out of view
			for (Iterator<Entity> i = entities.iterator(); i.hasNext();) {
				Entity entity = i.next();
				if (entity.isDone() || entity.getDepth() < left) {
					i.remove();
				}
			}

			// With a cooldown running, the drawn head starts that many units back along the trail,
			// which gives a short recoil after a brick hit.
			follower.reset();
			if (hitCooldown > 0.1) {
				follower.advance(hitCooldown);
			}
			
			//Update the tail position - compute the defined length for this frame
			float tailSegment = 20.0f;
			// Spacing shrinks 7% per ball, floored at 17: 18.6, 17.3, 17, 17 and on.
			for (int i = 0; i < tailLength; i++) {
				tailSegment = Math.max(tailSegment * 0.93f, 17.0f);
				follower.advance(tailSegment);
			}

			//Check to see if the tail should grow
			double tailDist = (follower.getX() - targetX) * (follower.getX() - targetX) +
				(follower.getY() - targetY) * (follower.getY() - targetY);
			// At most one ball is added per update, and only once the tail end has moved a full
			// segment past the last target; the new end becomes the next target.
			if (tailDist > tailSegment * tailSegment && tailLength < energy) {
				tailSegment = Math.max(tailSegment * 0.93f, 17.0f);
				tailLength++;
				follower.advance(tailSegment);
				targetX = follower.getX();
				targetY = follower.getY();
			}
			
			//Update the target position of the next segment
			if (tailLength == energy) {
				targetX = follower.getX();
				targetY = follower.getY();
			}
			
			// Losing energy shortens the tail at once.
			if (energy < tailLength) {
				tailLength = energy;
			}
		}
	}

	public void render(SpriteBatch batch) {
		batch.setColor(1, 1, 1, 1);

		double ballSize = 20;
		double headPosX = follower.getX();
		double headPosY = follower.getY();

		batch.draw(Assets.ingameBg, 0, 0, 480.0f, Utils.viewportHeight());
		if (flashAlpha > 0.0f) {
			batch.setColor(1, 1, 1, flashAlpha);
			batch.draw(Assets.startBg, 0, 0, 480.0f, Utils.viewportHeight());
		}

		if (state != GameState.LOST) {
			if (isPowered()) {
				// The hue runs a full cycle every 0.01 seconds while powered.
				Utils.setHsvColor(hudColor, (float) (elapsed * 100.0) % 1.0f, 1.0f, 1.0f);
			} else if (isMagnetized()) {
				// Magnet hue stays within 0.6 to 0.7 and shifts faster as attraction grows.
				float hue = 0.6f + (float) (elapsed * attraction * 3.0) % 1.0f * 0.1f;
				Utils.setHsvColor(hudColor, hue, 0.5f, 1.0f);
			} else {
				hudColor.set(1, 1, 0, 1);
			}
			batch.setColor(hudColor);

			//Draw the tailLength
			follower.reset();
			if (hitCooldown > 0.1) {
				follower.advance(hitCooldown);
			}
			
			headPosX = follower.getX();
			headPosY = follower.getY();
			drawBall(batch, sprites.snakeHead, headPosX, headPosY, ballSize / 2);

			float lastRadius = 20.0f;
			for (int i = 0; i < tailLength; i++) {
				lastRadius = Math.max(lastRadius * 0.9f, 17.0f);
				follower.advance(lastRadius);
				drawBall(batch, sprites.snakeBody, follower.getX(), follower.getY(), lastRadius / 2);
			}
			if (tailLength < energy) {
				drawBall(batch, sprites.snakeBody, targetX, targetY, lastRadius / 2);
			}
			
			// Rings show in about 70% of frames. With ONE/ONE blending alpha is ignored, so the
			// colour is scaled by alpha to dim them.
			if (isMagnetized() && Math.random() < 0.7f) {
				double radius = ballSize;
				float alpha = Math.min(0.4f + attraction, 1.0f);
				batch.setColor(hudColor.r * alpha, hudColor.g * alpha, hudColor.b * alpha, 1);
				// Additive blending for the electric rings
				batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
				follower.reset();
				if (hitCooldown > 0.1) {
					follower.advance(hitCooldown);
				}
				
				drawBall(batch, sprites.electroRing, headPosX, headPosY, radius);
				lastRadius = 20.0f;
				for (int i = 0; i < tailLength; i++) {
					lastRadius = Math.max(lastRadius * 0.9f, 17.0f);
					follower.advance(lastRadius);
					radius = 10.0 + 5.0 * (1 + Math.cos(elapsed * 300.0 + i * 0.5f));
					drawBall(batch, sprites.electroRing, follower.getX(), follower.getY(), radius);
				}
				// Back to regular alpha blending
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
		
		batch.setColor(1, 1, 1, 1);
		// Same window as update plus two rows above the view; getCell may generate those rows
		// here.
		int row1 = grid.rowOf(scrollY - Utils.viewportHeight() / 2.0f) - 1;
		int row2 = grid.rowOf(scrollY + Utils.viewportHeight() / 2.0f) + 2;
		for (int y = row1; y < row2; y++) {
			for (int x = 0; x < 5; x++) {
				Entity obj = grid.getCell(y, x);
				if (obj != null) {
					obj.draw(batch, sprites, scrollY);
				}
			}
		}
		for (int i = 0; i < entities.size; i++) {
			entities.get(i).draw(batch, sprites, scrollY);
		}

		particles.draw(batch, scrollY);
		
		if (state != GameState.LOST) {
			batch.setColor(1, 1, 1, 1);
			// Energy label sits above headX,headY, not above the recoiled drawn head.
			Assets.fontWhiteSmall.draw(batch,  "" + energy,
				(float) (headX - 10.0), Utils.centeredY(headY + 35, scrollY),
				20.0f, 1, false);
		}
		
		batch.setColor(1, 1, 1, 0.9f);
		batch.draw(sprites.hud, 0.0f, Utils.viewportHeight() - 155,
			480.0f, 200.0f);
		
		batch.setColor(1, 1, 1, 1);
		// Score and highscore stay hidden until the first start.
		if (state != GameState.PAUSED) {
			Assets.fontWhiteMedium.draw(batch, score + "", 420.0f, Utils.viewportHeight() - 15.0f, 40.0f, 0, false);
			Assets.fontYellowSmall.draw(batch, Prefs.getHighscore() + "", 70.0f, Utils.viewportHeight() - 15.0f, 40.0f, 0, false);
			batch.draw(sprites.highscoreSymbol, 20.0f, Utils.viewportHeight() - 33.0f);
		}
	}
}
