package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * The record factory of the screen decoders: maps the type byte that precedes each record on the
 * wire to the record class and to the decoder that reads it, and reads one record (type byte,
 * then its fields) as a child of a container. Type bytes:
 * <pre>
 *  1 container (ComponentTree2)   2 Label        3 Image          4 Sprite
 *  5 Toggle                       6 Slider       7 Group          8 ListView
 *  9 Table (text input)          10 ScrollBase  11 ScreenComponent2
 * 12 ModeComponentGroup          13 UnsupportedStage             14 WebViewComponent
 * 15 Checkbox                    16 SpinnerComponent             17 Progress
 * 18 DividerComponent            19 Badge       20 Icon          21 PlaceholderComponent
 * 22 UnsupportedScreenPart       23 MScreen (a nested screen)
 * </pre>
 * Any other byte is a malformed record: IllegalArgumentException, which the screen parser's
 * caller reports.
 */
public final class RecordFactory {
    public static final RecordFactory DEFAULT = new RecordFactory();
    /** The factory the screen updater reads nested records with: the same table. */
    public static final RecordFactory DEFAULT_CODE = DEFAULT;

    public static final byte CONTAINER = 1;
    public static final byte LABEL = 2;
    public static final byte IMAGE = 3;
    public static final byte SPRITE = 4;
    public static final byte TOGGLE = 5;
    public static final byte SLIDER = 6;
    public static final byte GROUP = 7;
    public static final byte LIST = 8;
    public static final byte TABLE = 9;
    public static final byte SCROLL = 10;
    public static final byte SCREEN_PART = 11;
    public static final byte MODE_GROUP = 12;
    public static final byte STAGE = 13;
    public static final byte WEB_VIEW = 14;
    public static final byte CHECKBOX = 15;
    public static final byte SPINNER = 16;
    public static final byte PROGRESS = 17;
    public static final byte DIVIDER = 18;
    public static final byte BADGE = 19;
    public static final byte ICON = 20;
    public static final byte PLACEHOLDER = 21;
    public static final byte TEMPLATE_PART = 22;
    public static final byte SCREEN = 23;

    private ChildListUpdater containerReader;
    private ComponentReader componentReader;
    private PackedRecordReader tableReader;

    /** A new, empty record of the class type names. */
    public static RecordData createRecord(byte type) {
        switch (type) {
            case CONTAINER: return new ComponentTree2();
            case LABEL: return new Label();
            case IMAGE: return new Image();
            case SPRITE: return new Sprite();
            case TOGGLE: return new Toggle();
            case SLIDER: return new Slider();
            case GROUP: return new Group();
            case LIST: return new ListView();
            case TABLE: return new Table();
            case SCROLL: return new ScrollBase();
            case SCREEN_PART: return new ScreenComponent2();
            case MODE_GROUP: return new ModeComponentGroup();
            case STAGE: return new UnsupportedStage();
            case WEB_VIEW: return new WebViewComponent();
            case CHECKBOX: return new Checkbox();
            case SPINNER: return new SpinnerComponent();
            case PROGRESS: return new Progress();
            case DIVIDER: return new DividerComponent();
            case BADGE: return new Badge();
            case ICON: return new Icon();
            case PLACEHOLDER: return new PlaceholderComponent();
            case TEMPLATE_PART: return new UnsupportedScreenPart();
            case SCREEN: return new MScreen(null, 0);
            default:
                throw new IllegalArgumentException("Unknown record type: " + type);
        }
    }

    /** The type byte a record of this class is written with. */
    public static byte typeOf(RecordData record) {
        // Subclasses first: Sprite before Image, the container kinds before ComponentTree2.
        if (record instanceof MScreen) return SCREEN;
        if (record instanceof Label) return LABEL;
        if (record instanceof Sprite) return SPRITE;
        if (record instanceof Image) return IMAGE;
        if (record instanceof Toggle) return TOGGLE;
        if (record instanceof Slider) return SLIDER;
        if (record instanceof Group) return GROUP;
        if (record instanceof ListView) return LIST;
        if (record instanceof Table) return TABLE;
        if (record instanceof ScrollBase) return SCROLL;
        if (record instanceof ScreenComponent2) return SCREEN_PART;
        if (record instanceof WebViewComponent) return WEB_VIEW;
        if (record instanceof ComponentTree2) return CONTAINER;
        if (record instanceof ModeComponentGroup) return MODE_GROUP;
        if (record instanceof UnsupportedStage) return STAGE;
        if (record instanceof Checkbox) return CHECKBOX;
        if (record instanceof SpinnerComponent) return SPINNER;
        if (record instanceof Progress) return PROGRESS;
        if (record instanceof DividerComponent) return DIVIDER;
        if (record instanceof Badge) return BADGE;
        if (record instanceof Icon) return ICON;
        if (record instanceof PlaceholderComponent) return PLACEHOLDER;
        if (record instanceof UnsupportedScreenPart) return TEMPLATE_PART;
        throw new IllegalArgumentException("No record type for " + record.getClass().getName());
    }

    /** The decoder that reads records of data's class. */
    public RecordDecoder decoderFor(RecordData data) {
        if (data instanceof MScreen) {
            return MScreen.defaultSettings;
        }
        if (data instanceof ComponentTree2 && !(data instanceof WebViewComponent)) {
            if (containerReader == null) {
                containerReader = new ChildListUpdater(this);
            }
            return containerReader;
        }
        if (data instanceof Table) {
            if (tableReader == null) {
                tableReader = new PackedRecordReader();
            }
            return tableReader;
        }
        if (data instanceof ModeComponentGroup) {
            return ModeComponentGroup.DEFAULT_DECODER;
        }
        if (data instanceof UnsupportedScreenPart) {
            return UnsupportedScreenPart.decoder;
        }
        if (data instanceof UnsupportedStage) {
            return UnsupportedStage.INSTANCE;
        }
        if (data instanceof SpinnerComponent) {
            return SpinnerComponent.DEFAULT_SPINNER_SPEC;
        }
        if (data instanceof PlaceholderComponent) {
            return PlaceholderComponent.DEFAULT_PLACEHOLDER_SPEC;
        }
        if (data instanceof DividerComponent) {
            return DividerComponent.DEFAULT_DECODER;
        }
        if (componentReader == null) {
            componentReader = new ComponentReader(this);
        }
        return componentReader;
    }

    /** Reads a whole record of data's class into data. */
    public void readInto(WireInput reader, RecordData data) {
        RecordDecoder decoder = decoderFor(data);
        if (decoder instanceof BaseRecordReader) {
            ((BaseRecordReader) decoder).readFields(reader, (BaseProps) data);
        } else {
            decoder.decodeDefault(reader, data);
        }
    }

    /**
     * Decodes a child change of the given type into data (2 a new record, 3 to 6 a changed one,
     * as ChildListUpdater reads them).
     */
    public static void decodeInto(WireInput reader, byte type, RecordData data) {
        RecordDecoder decoder = DEFAULT.decoderFor(data);
        if (decoder instanceof BaseRecordReader) {
            if (type == 2) {
                ((BaseRecordReader) decoder).readFields(reader, (BaseProps) data);
            } else {
                ((BaseRecordReader) decoder).readFieldsWithFlags(reader, type, (BaseProps) data);
            }
        } else {
            decoder.decode(reader, type, data);
        }
    }

    /** Reads one child record: its type byte, then its fields. */
    public static RecordData readChild(WireInput reader) {
        return DEFAULT.read(reader);
    }

    /** Reads one record with this factory: its type byte, then its fields. */
    public RecordData read(WireInput reader) {
        RecordData record = createRecord(reader.readByteValue());
        readInto(reader, record);
        return record;
    }

    /**
     * The decoder of the leaf components that have no decoder of their own: the record fields,
     * then the class's own fields in the order below (a Group's children follow as records).
     */
    public static final class ComponentReader extends RecordDecoder {
        private final RecordFactory factory;

        public ComponentReader(RecordFactory factory) {
            this.factory = factory;
        }

        @Override
        public void decodeDefault(WireInput reader, RecordData data) {
            super.decodeDefault(reader, data);
            readOwnFields(reader, data);
        }

        @Override
        public void decode(WireInput reader, byte flags, RecordData data) {
            // Other than 5 (x only) and 6 (strict), super.decode runs decodeDefault, which reads the own fields.
            super.decode(reader, flags, data);
            if (flags == 6) {
                readOwnFields(reader, data);
            }
        }

        private void readOwnFields(WireInput reader, RecordData data) {
            if (data instanceof Label) {
                Label label = (Label) data;
                label.text = reader.readStringValue();
                label.textColor = reader.readIntValue();
                label.textSize = reader.readIntValue();
            } else if (data instanceof Image) {
                ((Image) data).spec = reader.readInt64();
                if (data instanceof Sprite) {
                    ((Sprite) data).frame = reader.readIntValue();
                }
            } else if (data instanceof Toggle) {
                Toggle toggle = (Toggle) data;
                toggle.checked = reader.readByteValue() != 0;
                toggle.state = reader.readShortValue();
            } else if (data instanceof Slider) {
                Slider slider = (Slider) data;
                slider.min = reader.readFloatValue();
                slider.max = reader.readFloatValue();
                slider.value = reader.readFloatValue();
            } else if (data instanceof Group) {
                Group group = (Group) data;
                group.getItems().clear();
                group.childMap.clear();
                int count = reader.readShortValue();
                for (int i = 0; i < count; i++) {
                    RecordData child = factory.read(reader);
                    if (child instanceof BaseProps) {
                        group.addItem((BaseProps) child);
                    }
                }
            } else if (data instanceof Checkbox) {
                Checkbox checkbox = (Checkbox) data;
                checkbox.checked = reader.readByteValue() != 0;
                checkbox.unchecked = !checkbox.checked;
            } else if (data instanceof Progress) {
                Progress progress = (Progress) data;
                progress.value = reader.readIntValue();
                progress.maxValue = reader.readIntValue();
                progress.color = reader.readIntValue();
            } else if (data instanceof WebViewComponent) {
                ((WebViewComponent) data).url = reader.readStringValue();
            } else if (data instanceof Badge) {
                Badge badge = (Badge) data;
                badge.text = reader.readStringValue();
                badge.count = reader.readIntValue();
            } else if (data instanceof Icon) {
                Icon icon = (Icon) data;
                icon.iconId = reader.readShortValue();
                icon.actionId = reader.readShortValue();
            }
            data.markChanged();
        }
    }
}
