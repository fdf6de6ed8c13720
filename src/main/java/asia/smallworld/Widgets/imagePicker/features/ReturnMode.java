package asia.smallworld.Widgets.imagePicker.features;

/**
 * When the picker hands its result back. ALL: right after an image is chosen.
 */
public enum ReturnMode {
    ALL
}
