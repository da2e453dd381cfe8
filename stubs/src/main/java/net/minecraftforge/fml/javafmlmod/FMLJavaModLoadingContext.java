// Stand-in for Forge's mod loading context, handed to the mod's constructor.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {}
