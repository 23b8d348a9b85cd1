/*
 * Loads game assets in steps: on each call, one of two private loaders looks at game.state and
 * runs only the step for that value, so loading is spread over several calls that each have a GL10
 * at hand. The stage loader and the demo loader use the same state values (10, 60, 110, 150, 170,
 * 270, 280) and fill the same fields on the shared game object: textures, sprite sheets, per-slot
 * lists and pools, text and bullet data, and float buffers. Most steps test a field for null
 * first, so on a later load existing objects are kept. In the stage loader, existing monster and
 * hero sprites are only rebound to the current textures. Later steps read what earlier ones made:
 * both 280 steps draw allBulletSprite from step 170, and the demo's 280 also uses effectList from
 * 110 and gameLoop from 10.
 */
package com.nordevel;

import com.common.util.TextUtils;
import com.c.graphics.GameView;
import com.c.graphics.SoundPlayer;
import com.c.graphics.SpriteSheet;
import app.boss.Actor;
import entity.RObject;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Only the two loading steppers of this class appear here; they read and write the shared game
 * object and the inherited textures array.
 */
public final class GameRenderer extends GameView implements GameCallback, Runnable {
	Thread renderThread;
	int frameCount;
	boolean running = true;
	int loadTick = 0;
	GameMidlet midlet;
	MCanvas game;

	// Loads the assets of a normal stage step by step, driven by game.state
	private void loadStageAssets(GL10 gl)
	{
		// index and lanceIndex are locals, so each call starts them at 0 and 20; a call runs one
		// case, so a loop in one case never sees a value left by another.
		int lanceIndex = 20;
		int index = 0;
		switch (game.state)
		{
		case 10:
			System.out.println("GameDispy.InitGame()");
			changeState(6);
			break;
		case 60:
			{
				// The world number is the stage index divided by 7 and capped at 4, e.g.
				// stageIndex 16 gives world 2, stageIndex 40 gives 5, capped to 4.
				int world = game.stageIndex / 7;
				if (world > 4) {
					world = 4;
				}
				int[] textureIds = new int[13];
				textureIds[0] = 9;
				textureIds[1] = 12;
				textureIds[2] = 20;
				textureIds[3] = 8;
				textureIds[4] = 11;
				textureIds[5] = 16;
				textureIds[6] = 17;
				// Slot 7 gets 25 plus the world, so world 2 asks for id 27 and a capped world 4
				// asks for 29, the id the map step's default branch reads.
				world += 25;
				textureIds[7] = world;
				textureIds[8] = 14;
				textureIds[9] = 48;
				textureIds[10] = 44;
				textureIds[11] = 45;
				textureIds[12] = 46;
				loadTextures(textureIds);
				break;
			}
		case 110:
			if( game.equipSprite==null )
			{
				game.equipSprite = new SpriteSheet(textures[11], "others/equi.sprite", game.midlet);
				game.hitSprite = new SpriteSheet(textures[11], "others/hit.sprite", game.midlet);
				game.laserSprite = new SpriteSheet(textures[14], "effects/laser.sprite", game.midlet);
				game.fireBallSprite = new SpriteSheet(textures[20], "ma/fireBall.sprite", game.midlet);
				game.bossEffectSprite = new SpriteSheet(textures[8], "boss/bossEffect.sprite", game.midlet);
				// The game-over sheet is built only when textures[22] is present, so
				// gameOverSprite can stay null after this step.
				if(textures[22]!=null)
					game.gameOverSprite = new SpriteSheet(textures[22], "others/gameover.sprite", midlet);
			}
			// Four parallel slots per list kind, with initial capacities of 30 for bullets and
			// enemies, 3 for items and effects and 4 for objects; the single pools grow from the
			// default capacity.
			if( game.bulletLists==null ) {
				game.bulletLists = new Vector [4];
				game.enemyLists = new Vector [4];
				game.actors = new Actor[2];
				game.objectLists = new Vector [4];
				game.itemLists= new Vector [4];
				game.effectLists= new Vector [4];
				for( ; index<4; index++ ) {
					game.bulletLists[index] = new Vector<>(30);
					game.enemyLists[index] =  new Vector<>(30);
					game.itemLists[index] =  new Vector<>(3);
					game.objectLists[index] =  new Vector<>(4);
					game.effectLists[index] =  new Vector<>(3);
				}
				game.bulletPool= new Vector<>();
				game.enemyPool= new Vector<>();
				game.effectList =  new Vector<>();
				game.itemPool=  new Vector<>();
				game.objectPool=  new Vector<>();
				game.dropList=  new Vector<>();
				game.shotList=  new Vector<>();
				// These skill levels start at zero; the 170 step replaces the array with one set
				// to 1 when it builds the pause sheet.
				game.skillLevels= new int[12];
			}
			break;
		case 150:
			if( game.monsterSprites==null )
				game.monsterSprites = new RObject[20];
			// Slot 0 stands for the monster table: if it is null, all 20 sprites are built,
			// otherwise all 20 only get new texture ids.
			if( game.monsterSprites[0]==null ) {
				for( int l=0; l<20; l++ ) {
					// Monsters 0..15 use textures[21] and 16..19 use textures[48]; the rebind
					// branch below keeps the same split.
					if( l<16)
						game.monsterSprites[l] = new RObject(textures[21], "dv/m"+l+".sprite", midlet);
					else
						game.monsterSprites[l] = new RObject(textures[48], "dv/m"+l+".sprite", midlet);
					// Each new monster sprite is drawn once at offset -200,-200 during loading,
					// while this step has gl.
					game.monsterSprites[l].setOffset(-200.0F, -200.0F);
					game.monsterSprites[l].draw(gl);
				}
			} else
				for( int l=0; l<20; l++ ) {
					if( l<16)
						game.monsterSprites[l].loadIds(textures[21]);
					else
						game.monsterSprites[l].loadIds(textures[48]);
				}
			if( game.heroSprites==null )
				game.heroSprites = new RObject[81];
			// Slot 80 stands for the whole table: only this loader fills it, so a table left by
			// the demo loader, which leaves 68..80 empty, is built again here. Slots 65..67 are
			// never filled.
			if( game.heroSprites[80]==null ) {
				// Walk frames fill slots 0..17 from he/e1 to he/e18, one higher than the slot;
				// slots 30..57 take the slot number itself, he/lv30 to he/lv57.
				for( ; index<=17; index++ )
					game.heroSprites[index] = new RObject(textures[11], "he/e"+(index+1)+".sprite", midlet);
				for( int l=30; l<=57; l++ )
					game.heroSprites[l] = new RObject(textures[11], "he/lv"+l+".sprite", midlet);
				for( int l=68; l<=74; l++ )
					game.heroSprites[l] = new RObject(textures[46], "68_74/e"+l+".sprite", midlet);
				for( int l=75; l<=79; l++ )
					game.heroSprites[l] = new RObject(textures[44], "75_79/e"+l+".sprite", midlet);
				game.heroSprites[80] = new RObject(textures[45], "75_79/espx_angel.sprite", midlet);
				game.heroSprites[29] = new RObject(textures[11], "he/e19.sprite", midlet);
				game.heroSprites[24] = new RObject(textures[11], "he/grass.sprite", midlet);
				game.heroSprites[18] = new RObject(textures[11], "he/ty1.sprite", midlet);
				game.heroSprites[19] = new RObject(textures[11], "he/ty2.sprite", midlet);
				game.heroSprites[28] = new RObject(textures[11], "he/Zalgradis.sprite", midlet);
				// Lance sprites go to slots 20..23 as he/lance1 to he/lance4, and jump sprites to
				// 25..27 as he/jump1 to he/jump3.
				for( ; lanceIndex<=23; lanceIndex++ )
					game.heroSprites[lanceIndex] = new RObject(textures[11], "he/lance"+(lanceIndex-20+1)+".sprite", midlet);
				for( int l=25; l<=27; l++ )
					game.heroSprites[l] = new RObject(textures[11], "he/jump"+(l-25+1)+".sprite", midlet);
				game.heroSprites[58] = new RObject(textures[11], "boss/bs1.sprite", midlet);
				game.heroSprites[59] = new RObject(textures[11], "boss/bs2.sprite", midlet);
				game.heroSprites[60] = new RObject(textures[11], "boss/bs3.sprite", midlet);

				// Slots 61..63 load the same files as 58..60, each as its own RObject, and 64 adds
				// bs4.
				game.heroSprites[61] = new RObject(textures[11], "boss/bs1.sprite", midlet);
				game.heroSprites[62] = new RObject(textures[11], "boss/bs2.sprite", midlet);
				game.heroSprites[63] = new RObject(textures[11], "boss/bs3.sprite", midlet);
				game.heroSprites[64] = new RObject(textures[11], "boss/bs4.sprite", midlet);
				// This break leaves the switch, so freshly built sprites skip the rebinding loops
				// below.
				break;
			}
			// Sprites already exist: only rebind their textures
			for( ; index<=17; index++ )
				game.heroSprites[index].loadIds(textures[11]);
			// Each texture here matches the one the build branch used for the same slot, so a
			// sprite keeps its sheet after a reload.
			for( int l=30; l<=57; l++ )
				game.heroSprites[l].loadIds(textures[11]);
			for( int l=68; l<=74; l++ )
				game.heroSprites[l].loadIds(textures[46]);
			for( int l=75; l<=79; l++ )
				game.heroSprites[l].loadIds(textures[44]);
			game.heroSprites[80].loadIds(textures[45]);

			game.heroSprites[29].loadIds(textures[11]);
			game.heroSprites[24].loadIds(textures[11]);
			game.heroSprites[18].loadIds(textures[11]);
			game.heroSprites[19].loadIds(textures[11]);
			game.heroSprites[28].loadIds(textures[11]);
			for( int l=20; l<=23; l++ )
				game.heroSprites[l].loadIds(textures[11]);
			for( int l=25; l<=27; l++ )
				game.heroSprites[l].loadIds(textures[11]);
			game.heroSprites[58].loadIds(textures[11]);
			game.heroSprites[59].loadIds(textures[11]);
			game.heroSprites[60].loadIds(textures[11]);

			game.heroSprites[61].loadIds(textures[11]);
			game.heroSprites[62].loadIds(textures[11]);
			game.heroSprites[63].loadIds(textures[11]);
			game.heroSprites[64].loadIds(textures[11]);
			break;
		case 170:
			// Each of the 15 fall texts is read, unzipped, cut at "<r>", and only the first part
			// is kept, split into lines at "<br>".
			if( game.fallTexts==null ) {
				game.fallTexts=new String [15][];
				for( int c=0; c<game.fallTexts.length; c++ ) {
					String[] parts = TextUtils.split(TextUtils.unzip(readTextFile("Fall/c"+c+".fall", midlet)), "<r>");
					game.fallTexts[c] = TextUtils.split(parts[0], "<br>");
				}
			}
			if( game.mapSprite == null )
			{
				// Worlds 0 and 2 use map1 and worlds 1 and 3 use map2, both on texture 25 plus the
				// world; world 4 and up use texture 29, e.g. stageIndex 30 gives world 4.
				switch(game.stageIndex/7)
				{
					case 0:
					case 2:
						game.mapSprite = new SpriteSheet(textures[game.stageIndex/7+25], "map/map1.sprite", game.midlet);
						break;
					case 1:
					case 3:
						game.mapSprite = new SpriteSheet(textures[game.stageIndex/7+25], "map/map2.sprite", game.midlet);
						break;
					default:
						game.mapSprite = new SpriteSheet(textures[29], "map/spx_game_bgNew.sprite", game.midlet);
						break;
				}
			}
			if( game.pauseSprite == null ) {
				game.pauseSprite = new SpriteSheet(textures[9], "others/pause.sprite", game.midlet);
				game.bulletPatterns = new int[23][];
				for( int k=0; k<23; k++ )
					game.bulletPatterns[k] = readIntArray("bullet/b"+k+".bl", midlet);
				// Every one of the 12 skill levels is set to 1, replacing the zeros from step 110.
				game.skillLevels = new int[12];
				for( int k=0; k<12; k++ )
					game.skillLevels[k] = 1;
				game.allEffectSprite = new SpriteSheet(textures[16], "others/allEffect.sprite", midlet);
				game.allEffectSprite.setOffset(-200.0F, -200.0F);
				game.allEffectSprite.draw(gl);
				game.effectQueue = new Vector<>();
				game.allBulletSprite = new SpriteSheet(textures[17], "others/allBullet.sprite", midlet);
				// The bullet sheet is placed at -200,-200 and drawn once per frame it reports, all
				// during loading.
				for( int k=0; k<game.allBulletSprite.getFrameCount(); k++ ) {
					game.allBulletSprite.setOffset(-200.0F, -200.0F);
					game.allBulletSprite.draw(gl);
				}
				game.selectedSlots = new int[4];
				// The four selected slots start at -1.
				for( int k=0; k<game.selectedSlots.length; k++ )
					game.selectedSlots[k] = -1;
				game.soulSprite = new SpriteSheet(textures[48], "others/soul2.sprite", midlet);
				game.soulSprite.setFrame(0);
			}
			// Unlike the sheets above, the red laser sheet is built on every pass through this
			// step, outside any null check.
			game.redLaserSprite = new SpriteSheet(textures[48], "others/laserRed.sprite", midlet);
			// The state jumps from 170 to 260, which this switch leaves to its default; 270 and
			// 280 are handled on later calls.
			game.state += 90;
			break;
		case 270:
			if( game.vertexBuffer == null ) {
				// The color buffer holds 4096 floats, twice the 2048 of the vertex and
				// texture-coordinate buffers.
				game.vertexBuffer = FloatBuffer.allocate(2048);
				game.texCoordBuffer = FloatBuffer.allocate(2048);
				game.colorBuffer = FloatBuffer.allocate(4096);
			}
			break;
		case 280:
			if( game.soundPlayer == null )
				game.soundPlayer = new SoundPlayer(midlet, audioSettings);
			// This draw needs allBulletSprite from step 170; it is null if step 170 has not yet
			// run on this object.
			game.allBulletSprite.draw(gl, -150.0F, -150.0F, 0, 0, 0.0F);
			game.isLoading = false;
			game.isPaused = false;
			// Loading ends here: both flags are cleared before the game switches to state 13.
			game.enterState(13);
			break;
		default:
			break;
		}
	}

	// Loads the assets of the demo stage step by step, driven by game.state
	private void loadDemoAssets(GL10 gl)
	{
		int lanceIndex = 20;
		int index = 0;
		switch (game.state)
		{
		case 10:
			{
				// The demo's first step sends message 4 to the midlet's handler, moves to state 1
				// and creates the GameLoop that step 280 later resets.
				game.midlet.handler.sendEmptyMessage(4);
				changeState(1);
				game.gameLoop = new GameLoop(game);
				break;
			}
		case 60:
			// Eleven ids are requested; the world id is stageIndex/7+25 with no cap, e.g.
			// stageIndex 9 gives 26.
			loadTextures(new int[]{9,12,20,8,11,38,16,17,game.stageIndex/7+25,14,30});
			break;
		case 110:
			// The library sheet uses textures[30] and the UI sheet textures[12], each built only
			// if still null.
			if (game.librarySprite == null)
				game.librarySprite = new SpriteSheet(textures[30], "lib/library.sprite", midlet);
			if (game.gameUiSprite == null)
				game.gameUiSprite = new SpriteSheet(textures[12], "others/spx_game_ui.sprite", game.midlet);
			if( game.equipSprite==null )
			{
				game.equipSprite = new SpriteSheet(textures[11], "others/equi.sprite", game.midlet);
				game.hitSprite = new SpriteSheet(textures[11], "others/hit.sprite", game.midlet);
				game.laserSprite = new SpriteSheet(textures[14], "effects/laser.sprite", game.midlet);
				game.fireBallSprite = new SpriteSheet(textures[20], "ma/fireBall.sprite", game.midlet);
				// The demo also builds the main menu sheet on textures[38]; otherwise this block
				// matches the stage loader.
				game.mainMenuSprite = new SpriteSheet(textures[38], "others/spx_uMainMenu.sprite", game.midlet);
				game.bossEffectSprite = new SpriteSheet(textures[8], "boss/bossEffect.sprite", game.midlet);
				if(textures[22]!=null)
					game.gameOverSprite = new SpriteSheet(textures[22], "others/gameover.sprite", midlet);
			}
			if( game.bulletLists==null ) {
				game.bulletLists = new Vector [4];
				game.enemyLists = new Vector [4];
				game.actors = new Actor[2];
				game.objectLists = new Vector [4];
				game.itemLists= new Vector [4];
				game.effectLists= new Vector [4];
				for( ; index<4; index++ ) {
					game.bulletLists[index] = new Vector<>(30);
					game.enemyLists[index] =  new Vector<>(30);
					game.itemLists[index] =  new Vector<>(3);
					game.objectLists[index] =  new Vector<>(4);
					game.effectLists[index] =  new Vector<>(3);
				}
				game.bulletPool= new Vector<>();
				game.enemyPool= new Vector<>();
				game.effectList =  new Vector<>();
				game.itemPool=  new Vector<>();
				game.objectPool=  new Vector<>();
				game.dropList=  new Vector<>();
				game.shotList=  new Vector<>();
				game.skillLevels= new int[12];
			}
			break;
		case 150:
			if( game.monsterSprites==null )
				game.monsterSprites = new RObject[20];
			if( game.monsterSprites[0]==null ) {
				for( int l=0; l<20; l++ ) {
					if( l<16)
						game.monsterSprites[l] = new RObject(textures[21], "dv/m"+l+".sprite", midlet);
					else
						game.monsterSprites[l] = new RObject(textures[48], "dv/m"+l+".sprite", midlet);
					game.monsterSprites[l].setOffset(-200.0F, -200.0F);
					game.monsterSprites[l].draw(gl);
				}
			} else
				for( int l=0; l<20; l++ ) {
					if( l<16)
						game.monsterSprites[l].loadIds(textures[21]);
					else
						game.monsterSprites[l].loadIds(textures[48]);
				}
			if( game.heroSprites==null )
				game.heroSprites = new RObject[81];
			// The demo tests slot 0 rather than slot 80 and never fills 68..80, so a later stage
			// load rebuilds the table. An existing table is left untouched here, with no texture
			// rebinding.
			if( game.heroSprites[0]==null ) {
				for( int l=0; l<=17; l++ )
					game.heroSprites[l] = new RObject(textures[11], "he/e"+(l+1)+".sprite", midlet);
				for( int l=30; l<=57; l++ )
					game.heroSprites[l] = new RObject(textures[11], "he/lv"+l+".sprite", midlet);
				game.heroSprites[29] = new RObject(textures[11], "he/e19.sprite", midlet);
				game.heroSprites[24] = new RObject(textures[11], "he/grass.sprite", midlet);
				game.heroSprites[18] = new RObject(textures[11], "he/ty1.sprite", midlet);
				game.heroSprites[19] = new RObject(textures[11], "he/ty2.sprite", midlet);
				game.heroSprites[28] = new RObject(textures[11], "he/Zalgradis.sprite", midlet);
				for( ; lanceIndex<=23; lanceIndex++ )
					game.heroSprites[lanceIndex] = new RObject(textures[11], "he/lance"+(lanceIndex-20+1)+".sprite", midlet);
				for( int l=25; l<=27; l++ )
					game.heroSprites[l] = new RObject(textures[11], "he/jump"+(l-25+1)+".sprite", midlet);
				game.heroSprites[58] = new RObject(textures[11], "boss/bs1.sprite", midlet);
				game.heroSprites[59] = new RObject(textures[11], "boss/bs2.sprite", midlet);
				game.heroSprites[60] = new RObject(textures[11], "boss/bs3.sprite", midlet);

				game.heroSprites[61] = new RObject(textures[11], "boss/bs1.sprite", midlet);
				game.heroSprites[62] = new RObject(textures[11], "boss/bs2.sprite", midlet);
				game.heroSprites[63] = new RObject(textures[11], "boss/bs3.sprite", midlet);
				game.heroSprites[64] = new RObject(textures[11], "boss/bs4.sprite", midlet);

				// Hero frames come from he/hN.orz, boss frames from he/bN.orz
				for( ; index<81; index++ ) {
					// The loop visits all 81 slots and skips the null ones.
					if( game.heroSprites[index]==null )
						continue;
					// Slots up to 57 read he/hN.orz with their own number; later slots count from
					// 58, e.g. slot 58 reads he/b1.orz and slot 64 reads he/b7.orz.
					if( index<=57 )
						game.heroSprites[index].setFrameData(readIntArray("he/h"+index+".orz", midlet));
					else
						game.heroSprites[index].setFrameData(readIntArray("he/b"+(index-57)+".orz", midlet));
				}
			}
			break;
		case 170:
			if( game.fallTexts==null ) {
				game.fallTexts=new String [15][];
				for( int c=0; c<game.fallTexts.length; c++ ) {
					String[] parts = TextUtils.split(TextUtils.unzip(readTextFile("Fall/c"+c+".fall", midlet)), "<r>");
					game.fallTexts[c] = TextUtils.split(parts[0], "<br>");
				}
			}
			if( game.mapSprite == null )
			{
				switch(game.stageIndex/7)
				{
					case 0:
					case 2:
						game.mapSprite = new SpriteSheet(textures[game.stageIndex/7+25], "map/map1.sprite", game.midlet);
						break;
					case 1:
					case 3:
						game.mapSprite = new SpriteSheet(textures[game.stageIndex/7+25], "map/map2.sprite", game.midlet);
						break;
					// For world 4 and up the demo builds no map sheet, so mapSprite stays null.
					default:
						break;
				}
			}
			if( game.pauseSprite == null ) {
				game.pauseSprite = new SpriteSheet(textures[9], "others/pause.sprite", game.midlet);
				game.bulletPatterns = new int[23][];
				for( int k=0; k<23; k++ )
					game.bulletPatterns[k] = readIntArray("bullet/b"+k+".bl", midlet);
				game.skillLevels = new int[12];
				for( int k=0; k<12; k++ )
					game.skillLevels[k] = 1;
				game.allEffectSprite = new SpriteSheet(textures[16], "others/allEffect.sprite", midlet);
				game.allEffectSprite.setOffset(-200.0F, -200.0F);
				game.allEffectSprite.draw(gl);
				game.effectQueue = new Vector<>();
				game.allBulletSprite = new SpriteSheet(textures[17], "others/allBullet.sprite", midlet);
				for( int k=0; k<game.allBulletSprite.getFrameCount(); k++ ) {
					game.allBulletSprite.setOffset(-200.0F, -200.0F);
					game.allBulletSprite.draw(gl);
				}
				game.selectedSlots = new int[4];
				// index is still 0 here, since this call ran only this case.
				for( ; index<game.selectedSlots.length; index++ )
					game.selectedSlots[index] = -1;
			}
			// As in the stage loader, the state jumps from 170 to 260.
			game.state += 90;
			break;
		case 270:
			if( game.vertexBuffer == null ) {
				game.vertexBuffer = FloatBuffer.allocate(2048);
				game.texCoordBuffer = FloatBuffer.allocate(2048);
				game.colorBuffer = FloatBuffer.allocate(4096);
			}
			break;
		case 280:
			{
				// The game is reset and the effect list emptied before play starts; effectList
				// must exist from step 110.
				game.resetGame();
				game.effectList.removeAllElements();
				game.allBulletSprite.draw(gl, -150.0F, -150.0F, 0, 0, 0.0F);
				game.isLoading = false;
				game.enterState(37);
				// The loop created in step 10 is set back to phase 0 after the switch to state 37.
				GameLoop loop = game.gameLoop;
				loop.phase = 0;
				break;
			}
		default:
			break;
		}
	}
}
