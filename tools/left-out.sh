#!/usr/bin/env bash
# Recomputes left-out.txt: compiles every source not listed (kotlinc with the Java visible, then javac), adds the
# files with errors to the list, and repeats until both pass. It only adds, so to let files back in, start from a
# shorter list (e.g. only the lines that must stay). Cycles come in together when none of their files is listed.
# Run from the project root after `mvn -q -B clean generate-sources` (R classes, protoc output, AAR classes alone in
# target/classes, which it copies to target/aarclasses).
# LEFT_OUT=file picks another list, FX_W=dir the scratch folder.
set -u
W=${FX_W:-/tmp/fx}; rm -rf $W; mkdir -p $W
M=$HOME/.m2/repository/org/jetbrains
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
KCP=$M/kotlin/kotlin-compiler-embeddable/2.2.0/kotlin-compiler-embeddable-2.2.0.jar:$M/kotlin/kotlin-stdlib/2.2.0/kotlin-stdlib-2.2.0.jar:$M/kotlin/kotlin-script-runtime/2.2.0/kotlin-script-runtime-2.2.0.jar:$M/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M/kotlin/kotlin-daemon-embeddable/2.2.0/kotlin-daemon-embeddable-2.2.0.jar:$M/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M/annotations/13.0/annotations-13.0.jar
ROOT=$PWD; LO=${LEFT_OUT:-$ROOT/left-out.txt}
CP=$(cat $ROOT/target/cp.txt):$ROOT/target/aarclasses
# AAR classes kept separately so compiled app classes don't mix in
if [ ! -d target/aarclasses ]; then cp -r target/classes target/aarclasses; fi
touch $LO
round=0
while :; do
  round=$((round+1))
  rm -rf $W/src $W/kout $W/jout; mkdir -p $W/src $W/kout $W/jout
  (cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
     | grep -vxF -f <(sed -n 's#^src/main/java/##p' $LO; echo '//none//') | tar -cf - -T - | tar -xf - -C $W/src)
  [ -d stubs ] && cp -r stubs/. $W/src/ 2>/dev/null; true
  echo "round $round: $(find $W/src -name '*.kt' | wc -l) kt, $(find $W/src -name '*.java' | wc -l) java"
  java -Xmx3g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -Xno-call-assertions -Xno-param-assertions -Xnullability-annotations=@android.annotation:warn \
     -cp "$CP" -d $W/kout $W/src $ROOT/target/generated-sources/r > $W/k.log 2>&1
  krc=$?
  grep -oE "($W/src|/work/main/stubs)/[^:]+\.kt:[0-9]+:[0-9]+: error" $W/k.log | cut -d: -f1 | sort -u > $W/kerr.txt
  echo "  kotlinc rc=$krc, files with errors: $(wc -l < $W/kerr.txt)"
  if [ -s $W/kerr.txt ]; then sed "s#^$W/src/#src/main/java/#" $W/kerr.txt >> $LO; sort -u -o $LO $LO; continue; fi
  if [ $krc -ne 0 ]; then echo "kotlinc failed without file errors"; tail -30 $W/k.log; exit 1; fi
  find $W/src $ROOT/target/generated-sources/r -name '*.java' > $W/jfiles.txt
  javac -J-Xmx3g -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -proc:none --release 17 -encoding UTF-8 -cp "$CP:$W/kout" -d $W/jout @$W/jfiles.txt > $W/j.log 2>&1
  jrc=$?
  grep -oE "^$W/src/[^:]+\.java:[0-9]+: error" $W/j.log | cut -d: -f1 | sort -u > $W/jerr.txt
  echo "  javac rc=$jrc, files with errors: $(wc -l < $W/jerr.txt)"
  if [ -s $W/jerr.txt ]; then sed "s#^$W/src/#src/main/java/#" $W/jerr.txt >> $LO; sort -u -o $LO $LO; continue; fi
  if [ $jrc -ne 0 ]; then echo "javac failed without file errors"; tail -30 $W/j.log; exit 1; fi
  break
done
echo "done: $(wc -l < $LO) left out"
