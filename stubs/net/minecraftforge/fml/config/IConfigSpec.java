// Stand-in for Forge's net.minecraftforge.fml.config.IConfigSpec (47.x), written from the mod's calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    void acceptConfig(CommentedConfig data);

    boolean isLoaded();
}
