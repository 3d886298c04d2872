/*
 * Loads, releases and draws the images for a stage's scenery: six room backgrounds, a set of three
 * sea background images, up to twelve fish sprites and nine kinds of room props. Every choice is
 * keyed on midlet.gameCanvas.stageCode, so that value must be set before any load, release or draw
 * method here runs. loadFish, loadThings and drawRoom switch over the same nine groups of stage
 * codes, and drawRoom draws only the props that loadThings loads for the same group, so loadThings
 * must run for the current stage before drawRoom. Release methods only set fields to null and
 * leave reclaiming memory to the garbage collector. Load failures print a message and are not
 * thrown to the caller.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image references are held in fields so that loaded images last from frame to frame until the
 * matching release method clears them.
 */
public final class RoomRenderer {

    //<editor-fold defaultstate="collapsed" desc="变量">
    public Image fish1, fish2, fish3, fish4, fish5, fish6, fish7, fish8, fish9, fish10, fish11, fish12;
    /**
     * Three sea background images for the current stage range, filled by loadSeaBackgrounds. The
     * field is null before that runs and again after releaseSeaBackgrounds.
     */
    public Image[] seaBgs;
    /**
     * Six room backgrounds, with room1.png at index 0 through room6.png at index 5. The field is
     * null when they are not loaded.
     */
    public Image[] roomBgs;
    /**
     * Owner used to reach gameCanvas, whose stageCode selects what is loaded and drawn and whose
     * scrollOffset shifts every prop horizontally.
     */
    public GMIDlet midlet;
    /**
     * Prop images are assigned by loadThings according to the stage group and drawn by drawRoom.
     * Each field stays null until a group that uses it has been loaded.
     */
    private Image car4;//定义图片
    private Image car5;
    private Image lights;
    private Image vent2;
    private Image vent;
    private Image conduit;
    private Image hose;
    private Image lightBox;
    private Image pillar;
    /**
     * Ten integers, all zero when the renderer is created.
     */
    public int[] fishOffsets = new int[10];

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="构造函数">
    public RoomRenderer(GMIDlet gmiDlet) {
        // Only the owner is stored here; no image exists until a load method is called.
        midlet = gmiDlet;
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="roombg背景">

    public final void loadRoomBackgrounds() {
        // Any exception from creating an image is caught below. Images created before the failing
        // one stay in their slots, and the later slots stay null.
        try {
            // The array is created only when absent, so a repeated call reuses it and replaces
            // every image in it.
            if (roomBgs == null) {
                roomBgs = new Image[6]; //背景
            }
            if (roomBgs != null) {
                for (int i = 0; i < roomBgs.length; i++) {
                    // The path number is the slot index plus one, so slot 0 loads room1.png and
                    // slot 5 loads room6.png.
                    roomBgs[i] = Image.createImage("/room_bg/room" + (i + 1) + ".png");
                }
            }
        } catch (Exception ex) {
            // The failure is only printed, so the caller gets no sign that some backgrounds are
            // missing.
            System.out.println("loading_room_bg is error!");
        }
    }

    /**
     * Clears every slot and then the array itself, so the next loadRoomBackgrounds allocates a new
     * six-slot array. The null check makes a second call do nothing.
     */
    public final void releaseRoomBackgrounds() {
        if (roomBgs != null) {
            for (int i = 0; i < roomBgs.length; i++) {
                roomBgs[i] = null;
            }
            roomBgs = null;
        }
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="seabg背景">

    public final void loadSeaBackgrounds() {
        try {
            // The array is allocated before the stage code is checked, so a stage code outside
            // every range below leaves three null slots.
            if (seaBgs == null) {
                seaBgs = new Image[3]; //背景
            }
            // The stage code range picks the file prefix: 0 to 3 uses room0, 100 to 108 uses
            // room1, 200 to 310 uses room2 and 400 to 708 uses room3. The digit after the prefix
            // is the slot index plus one. For example, stageCode 205 falls in the third range and
            // loads room21.png, room22.png and room23.png.
            if ((midlet.gameCanvas.stageCode >= 0) && (midlet.gameCanvas.stageCode < 4)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room0" + (i + 1) + ".png");
                    }
                }
            } else if ((midlet.gameCanvas.stageCode >= 100) && (midlet.gameCanvas.stageCode < 109)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room1" + (i + 1) + ".png");
                    }
                }
            } else if ((midlet.gameCanvas.stageCode >= 200) && (midlet.gameCanvas.stageCode <= 310)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room2" + (i + 1) + ".png");
                    }
                }
            } else if ((midlet.gameCanvas.stageCode >= 400) && (midlet.gameCanvas.stageCode < 709)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room3" + (i + 1) + ".png");
                    }
                }
            }
        } catch (Exception ex) {
            // A failed image leaves that slot and the later ones holding whatever they held
            // before, which is null on a fresh array.
            System.out.println("loading Images of sea_bg is Error!");
        }
    }

    /**
     * Each range branch clears the same three slots. A stage code outside every range skips that
     * clearing, but the array reference is still dropped below.
     */
    public final void releaseSeaBackgrounds() {
        if ((midlet.gameCanvas.stageCode >= 0) && (midlet.gameCanvas.stageCode < 4)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }
        } else if ((midlet.gameCanvas.stageCode >= 100) && (midlet.gameCanvas.stageCode < 109)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }
        } else if ((midlet.gameCanvas.stageCode >= 200) && (midlet.gameCanvas.stageCode <= 310)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }

        } else if ((midlet.gameCanvas.stageCode >= 400) && (midlet.gameCanvas.stageCode < 709)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }

        }
        // This runs whatever the stage code is, so seaBgs is always null after the call and the
        // next load allocates a fresh array.
        if (seaBgs != null) {
            seaBgs = null;
        }
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="fish鱼">

    public final void loadFish() {
        // Every fish field is loaded only while it is still null. Sprites loaded for an earlier
        // stage are therefore kept and reused until releaseFish, and a repeated call for the same
        // stage loads nothing new.
        try {
            // Load the fish sprites used by the current stage
            switch (midlet.gameCanvas.stageCode) {
                // Each group of case labels is one set of stages that share a fish set. The same
                // groups appear in loadThings and drawRoom. A stage code that matches no label
                // loads nothing, because there is no default case.
                case 0:
                case 106:
                case 208:
                case 300:
                case 405:
                case 604:
                    if (fish1 == null) {
                        fish1 = Image.createImage("/fish/fish1.png");
                    }
                    if (fish2 == null) {
                        fish2 = Image.createImage("/fish/fish2.png");
                    }
                    if (fish3 == null) {
                        fish3 = Image.createImage("/fish/fish3.png");
                    }
                    if (fish4 == null) {
                        fish4 = Image.createImage("/fish/fish4.png");
                    }
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    break;
                case 1:
                case 107:
                case 209:
                case 301:
                case 404:
                case 406:
                case 605:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    break;
                case 2:
                case 108:
                case 210:
                case 302:
                case 407:
                case 606:
                    if (fish9 == null) {
                        fish9 = Image.createImage("/fish/fish9.png");
                    }
                    if (fish10 == null) {
                        fish10 = Image.createImage("/fish/fish10.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    if (fish12 == null) {
                        fish12 = Image.createImage("/fish/fish12.png");
                    }
                    break;
                // This group loads the same four sprites, fish5 to fish8, as the group starting at
                // case 104.
                case 3:
                case 200:
                case 303:
                case 403:
                case 408:
                case 607:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish7 == null) {
                        fish7 = Image.createImage("/fish/fish7.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    break;
                case 100:
                case 203:
                case 304:
                case 402:
                case 409:
                case 608:
                    if (fish2 == null) {
                        fish2 = Image.createImage("/fish/fish2.png");
                    }
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    break;
                case 101:
                case 204:
                case 305:
                case 401:
                case 410:
                case 702:
                case 706:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish7 == null) {
                        fish7 = Image.createImage("/fish/fish7.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    if (fish9 == null) {
                        fish9 = Image.createImage("/fish/fish9.png");
                    }
                    if (fish10 == null) {
                        fish10 = Image.createImage("/fish/fish10.png");
                    }
                    break;
                case 102:
                case 205:
                case 307:
                case 400:
                case 502:
                case 703:
                case 707:
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    if (fish9 == null) {
                        fish9 = Image.createImage("/fish/fish9.png");
                    }
                    if (fish10 == null) {
                        fish10 = Image.createImage("/fish/fish10.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    if (fish12 == null) {
                        fish12 = Image.createImage("/fish/fish12.png");
                    }
                    break;
                case 103:
                case 206:
                case 308:
                case 310:
                case 602:
                case 704:
                    if (fish2 == null) {
                        fish2 = Image.createImage("/fish/fish2.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    break;
                case 104:
                case 207:
                case 306:
                case 309:
                case 603:
                case 705:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish7 == null) {
                        fish7 = Image.createImage("/fish/fish7.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    break;
            }
        } catch (Exception ex) {
            // An exception stops the rest of the current case. Fields loaded before it keep their
            // images, and the rest stay as they were.
            System.out.println("loadingFish is Error!");
        }


    }

    /**
     * Clears all twelve fish fields whatever the stage is, so it also drops sprites kept from
     * earlier stages. The next loadFish then reloads from the image files.
     */
    public final void releaseFish() {
        if (fish1 != null) {
            fish1 = null;
        }
        if (fish2 != null) {
            fish2 = null;
        }
        if (fish3 != null) {
            fish3 = null;
        }
        if (fish4 != null) {
            fish4 = null;
        }
        if (fish5 != null) {
            fish5 = null;
        }
        if (fish6 != null) {
            fish6 = null;
        }
        if (fish7 != null) {
            fish7 = null;
        }
        if (fish8 != null) {
            fish8 = null;
        }
        if (fish9 != null) {
            fish9 = null;
        }
        if (fish10 != null) {
            fish10 = null;
        }
        if (fish11 != null) {
            fish11 = null;
        }
        if (fish12 != null) {
            fish12 = null;
        }

    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="things">

    public final void loadThings() {
        // Unlike loadFish, every image here is created again on each call and replaces any earlier
        // reference. Props that the current group does not name keep whatever an earlier stage
        // loaded until releaseThings.
        try {

            // The case groups match loadFish and drawRoom label for label. A stage code that
            // matches no label assigns nothing.
            switch (midlet.gameCanvas.stageCode) {
                case 0:
                case 106:
                case 208:
                case 300:
                case 405:
                case 604:
                    // hose is loaded only by this group and by the group starting at case 102, the
                    // only groups whose drawRoom cases draw it.
                    hose = Image.createImage("/things/hose.png");
                   
                    lights = Image.createImage("/things/3light.png");
                    vent = Image.createImage("/things/3vent.png");
                    lightBox = Image.createImage("/things/lightBox.png");

                   
                    conduit = Image.createImage("/things/conduit.png");

                    break;
                case 1:
                case 107:
                case 209:
                case 301:
                case 404:
                case 406:
                case 605:
                    
                    // car4 and car5 are always loaded together, because every drawRoom case that
                    // draws one of them also draws the other.
                    car4 = Image.createImage("/things/car4.png");
                    
                    car5 = Image.createImage("/things/car5.png");

                    pillar = Image.createImage("/things/pillar.png");
                    conduit = Image.createImage("/things/conduit.png");

                   
                    vent2 = Image.createImage("/things/3vent2.png");

                    break;
                case 2:
                case 108:
                case 210:
                case 302:
                case 407:
                case 606:
                    lightBox = Image.createImage("/things/lightBox.png");

                    conduit = Image.createImage("/things/conduit.png");
                    vent = Image.createImage("/things/3vent.png");

                    lights = Image.createImage("/things/3light.png");
                    break;
                case 3:
                case 200:
                case 303:
                case 403:
                case 408:
                case 607:

                    lightBox = Image.createImage("/things/lightBox.png");

                    vent = Image.createImage("/things/3vent.png");
                   
                    conduit = Image.createImage("/things/conduit.png");

                    lights = Image.createImage("/things/3light.png");


                    break;
                case 100:
                case 203:
                case 304:
                case 402:
                case 409:
                case 608:

                    pillar = Image.createImage("/things/pillar.png");
                    
                    car4 = Image.createImage("/things/car4.png");

                    car5 = Image.createImage("/things/car5.png");
                    break;
                case 101:
                case 204:
                case 305:
                case 401:
                case 410:
                case 702:
                case 706:
                    pillar = Image.createImage("/things/pillar.png");
                   
                    lightBox = Image.createImage("/things/lightBox.png");
                    vent2 = Image.createImage("/things/3vent2.png");
                    
                    car4 = Image.createImage("/things/car4.png");
                    car5 = Image.createImage("/things/car5.png");

                    lights = Image.createImage("/things/3light.png");
                    break;
                case 102:
                case 205:
                case 307:
                case 400:
                case 502:
                case 703:
                case 707:
                    hose = Image.createImage("/things/hose.png");
                   
                    vent = Image.createImage("/things/3vent.png");


                    break;
                case 103:
                case 206:
                case 308:
                case 310:
                case 602:
                case 704:
                    pillar = Image.createImage("/things/pillar.png");
                    conduit = Image.createImage("/things/conduit.png");

                   
                    vent2 = Image.createImage("/things/3vent2.png");

                    lights = Image.createImage("/things/3light.png");
                    break;
                case 104:
                case 207:
                case 306:
                case 309:
                case 603:
                case 705:

                    conduit = Image.createImage("/things/conduit.png");

                   
                    vent = Image.createImage("/things/3vent.png");
                    vent2 = Image.createImage("/things/3vent2.png");

                    car4 = Image.createImage("/things/car4.png");

                    car5 = Image.createImage("/things/car5.png");
                    break;
            }
        } catch (Exception ex) {
            // An exception stops the remaining loads of the case, and the fields assigned before
            // it keep their new images. drawRoom needs every prop in the group to be loaded, so a
            // partial load here also affects drawing.
            System.out.println("loadingRoom_things is Error!");
        }

    }

    /**
     * Clears all nine prop fields, whichever group loaded them, so the next loadThings starts from
     * null for any prop its group does not assign.
     */
    public final void releaseThings() {

        if (lights != null) {
            lights = null;
        }

        if (vent != null) {
            vent = null;
        }
        
        if (vent2 != null) {
            vent2 = null;
        }


        if (car4 != null) {
            car4 = null;
        }
        if (car5 != null) {
            car5 = null;
        }
        if (conduit != null) {
            conduit = null;
        }
        if (hose != null) {
            hose = null;
        }
        if (lightBox != null) {
            lightBox = null;
        }
         
        if (pillar != null) {
            pillar = null;
        }

        
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="drawRoom绘制房间">

    public final void drawRoom(Graphics g) {

        // Every prop's x is a fixed base position plus midlet.gameCanvas.scrollOffset, so the
        // whole prop layer moves together as the canvas scrolls. For example, with scrollOffset
        // -200 the lightBox placed at 534 is drawn at 334. The y values do not depend on
        // scrolling. Every call passes Layout.anchor as the anchor.
        switch (midlet.gameCanvas.stageCode) {
            // These labels match the loadThings groups exactly, and each case draws only images
            // that its loadThings case loads. loadThings must therefore have run for the current
            // stage before this method is called.
            case 0:
            case 106:
            case 208:
            case 300:
            case 405:
            case 604:

                // Room items
                g.drawImage(hose, 89 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                // One image object can be drawn several times per frame. This group places two
                // hose copies and two lights copies at different x positions.
                g.drawImage(hose, 63 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(vent, 256 + midlet.gameCanvas.scrollOffset, 52, Layout.anchor);
                

                g.drawImage(lightBox, 534 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                

                // The conduit sits at y 202 here, close to the y 200 that other groups use for it.
                g.drawImage(conduit, 609 + midlet.gameCanvas.scrollOffset, 202, Layout.anchor);
                g.drawImage(lights, 60 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(lights, 373 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                
                break;
            case 1:
            case 107:
            case 209:
            case 301:
            case 404:
            case 406:
            case 605:

                // Room items
                 
                g.drawImage(car4, 100 + midlet.gameCanvas.scrollOffset, 63, Layout.anchor);
                g.drawImage(car5, 48 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                // A y of -6 starts the pillar six pixels above the top edge of the drawing area.
                // Other groups also use -6, and the group starting at case 103 uses 0.
                g.drawImage(pillar, 306 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
                
                g.drawImage(conduit, 413 + midlet.gameCanvas.scrollOffset, 201, Layout.anchor);
                g.drawImage(vent2, 494 + midlet.gameCanvas.scrollOffset, 183, Layout.anchor);
                break;
            case 2:
            case 108:
            case 210:
            case 302:
            case 407:
            case 606:
                // This group repeats its fixtures across the room: two lightBox copies, four
                // conduit copies, two vent copies and three lights copies.
                g.drawImage(lightBox, 21 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(lightBox, 336 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                // Conduits at 77 and 102 are placed 25 pixels apart, and the same pair also
                // appears in the group starting at case 3.
                g.drawImage(conduit, 77 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g.drawImage(conduit, 102 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);


                g.drawImage(conduit, 371 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g.drawImage(conduit, 627 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g.drawImage(vent, 137 + midlet.gameCanvas.scrollOffset, 69, Layout.anchor);
                g.drawImage(vent, 401 + midlet.gameCanvas.scrollOffset, 69, Layout.anchor);

                g.drawImage(lights, 0 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(lights, 220 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(lights, 511 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                break;
                 
                
            case 3:
            case 200:
            case 303:
            case 403:
            case 408:
            case 607:


                //Items
                g.drawImage(lightBox, 325 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g.drawImage(vent, 523 + midlet.gameCanvas.scrollOffset, 76, Layout.anchor);
                
                g.drawImage(conduit, 77 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g.drawImage(conduit, 102 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g.drawImage(conduit, 371 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g.drawImage(conduit, 392 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g.drawImage(lights, 63 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                
                g.drawImage(lights, 383 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                break;

            case 100:
            case 203:
            case 304:
            case 402:
            case 409:
            case 608:
                // Three pillars at 55, 275 and 581 are drawn first, followed by two cars of each
                // type. Images drawn later in a case can overlap earlier ones.
                g.drawImage(pillar, 55 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
                g.drawImage(pillar, 275 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
                g.drawImage(pillar, 581 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);

               
                g.drawImage(car4, 141 + midlet.gameCanvas.scrollOffset, 34, Layout.anchor);
                g.drawImage(car4, 390 + midlet.gameCanvas.scrollOffset, 34, Layout.anchor);

                g.drawImage(car5, 103 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                g.drawImage(car5, 372 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                break;
            case 101:
            case 204:
            case 305:
            case 401:
            case 410:
            case 702:
            case 706:
                // This group reuses the outer pillar positions 55 and 581 and the car positions
                // 390 and 372 from the group above.
                g.drawImage(pillar, 55 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);

                g.drawImage(pillar, 581 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
               
                
                g.drawImage(lightBox, 144 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g.drawImage(vent2, 219 + midlet.gameCanvas.scrollOffset, 187, Layout.anchor);
                

                g.drawImage(car4, 390 + midlet.gameCanvas.scrollOffset, 34, Layout.anchor);


                g.drawImage(car5, 372 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                g.drawImage(lights, 167 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                 
                break;
                
            case 102:
            case 205:
            case 307:
            case 400:
            case 502:
            case 703:
            case 707:
                // Five hose copies hang from y 0, with a single vent at 423.
                g.drawImage(hose, 100 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(hose, 135 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(hose, 286 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
             
                g.drawImage(hose, 324 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(hose, 599 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g.drawImage(vent, 423 + midlet.gameCanvas.scrollOffset, 53, Layout.anchor);
              
                break;
                
            case 103:
            case 206:
            case 308:
            case 310:
            case 602:
            case 704:
                // The pillars here sit at y 0, while other groups draw the pillar at y -6.
                g.drawImage(pillar, 19 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(pillar, 611 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
              
                g.drawImage(conduit, 64 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g.drawImage(conduit, 279 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g.drawImage(conduit, 491 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                // Three vent2 copies at y 199 line up with the three conduits placed just before
                // them.
                g.drawImage(vent2, 114 + midlet.gameCanvas.scrollOffset, 199, Layout.anchor);
                g.drawImage(vent2, 324 + midlet.gameCanvas.scrollOffset, 199, Layout.anchor);
                g.drawImage(vent2, 533 + midlet.gameCanvas.scrollOffset, 199, Layout.anchor);
                
               
                g.drawImage(lights, 73 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g.drawImage(lights, 347 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                break;
                
            case 104:
            case 207:
            case 306:
            case 309:
            case 603:
            case 705:
      
                g.drawImage(conduit, 33 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

              
                g.drawImage(conduit, 33 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                
                // vent sits at y 44 here, so each group sets its own height for the same image.
                g.drawImage(vent, 56 + midlet.gameCanvas.scrollOffset, 44, Layout.anchor);
                

                g.drawImage(vent2, 197 + midlet.gameCanvas.scrollOffset, 179, Layout.anchor);
                g.drawImage(vent2, 353 + midlet.gameCanvas.scrollOffset, 179, Layout.anchor);

               

                // The two cars are placed at 508 and 484, at the right end of this room.
                g.drawImage(car4, 508 + midlet.gameCanvas.scrollOffset, 45, Layout.anchor);
              
                g.drawImage(car5, 484 + midlet.gameCanvas.scrollOffset, 215, Layout.anchor);

                break;
        }
        //</editor-fold>
        
    }
}
